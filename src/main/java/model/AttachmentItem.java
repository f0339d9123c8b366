package model;

/**
 * A supporting document a loan application asks for (its type, code, id and order, from the
 * attachment types the bank lists), and what the customer picked for it: the file's path and kind
 * (0 an image, else a document) and its content as sent (doc).
 */
public class AttachmentItem {
    public String id;
    public String attachmentType;
    public String attachmentTypeCode;
    public int order;
    public String doc;
    public String filePath;
    public int fileType;
    public String referenceNumber;
    public String documentCount;
    public String attachmentName;
    public String attachmentDisplay;
    /** The picked file's extension as uploaded ("pdf", or an image's own, e.g. "jpeg"). */
    public String extension;
}
