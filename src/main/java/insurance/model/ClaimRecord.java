/*
 * Mutable holder for one answer: setters store the answer value, its position, the question id,
 * the key and the template, and toString prints them all in quotes.
 */
package insurance.model;

public final class ClaimRecord {
  public String answer;
  public String position;
  public String questionId;
  public String key;
  public String template;

  public ClaimRecord() {}

  /**
   * Setter names differ from the fields they write: setId writes questionId, setValue writes
   * answer, setIndex writes position and setType writes template.
   */
  public final void setId(String answerApplicationQuestionId) {
    this.questionId = answerApplicationQuestionId;
  }

  public final void setValue(String answerValue) {
    this.answer = answerValue;
  }

  public final void setIndex(String position) {
    this.position = position;
  }

  public final void setType(String questionTemplate) {
    this.template = questionTemplate;
  }

  public final void setKey(String questionKey) {
    this.key = questionKey;
  }

  @Override
  public final String toString() {
    return "QuotationAnswers{" + "answerValue='" + this.answer + '\'' + ", position='" + this.position + '\''
        + ", answerApplicationQuestionId='" + this.questionId + '\'' + ", questionkey='"
        + this.key + '\'' + ", questionTemplate='" + this.template + '\'' + '}';
  }
}
