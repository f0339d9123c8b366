package insurance.model;

/**
 * Fields are public, so setting them directly has the same effect as calling the setters. position
 * is held as a string.
 */
public final class ClaimRecord {
  public String answerValue;
  public String position;
  public String answerApplicationQuestionId;
  public String questionKey;
  public String questionTemplate;

  public ClaimRecord() {}

  /**
   * The setters assign directly and accept null. No validation or conversion takes place.
   */
  public final void setAnswerApplicationQuestionId(String answerApplicationQuestionId) {
    this.answerApplicationQuestionId = answerApplicationQuestionId;
  }

  public final void setAnswerValue(String answerValue) {
    this.answerValue = answerValue;
  }

  public final void setPosition(String position) {
    this.position = position;
  }

  public final void setQuestionTemplate(String questionTemplate) {
    this.questionTemplate = questionTemplate;
  }

  public final void setQuestionKey(String questionKey) {
    this.questionKey = questionKey;
  }

  @Override
  public final String toString() {
    return "QuotationAnswers{" + "answerValue='" + this.answerValue + '\'' + ", position='" + this.position + '\''
        + ", answerApplicationQuestionId='" + this.answerApplicationQuestionId + '\'' + ", questionkey='"
        + this.questionKey + '\'' + ", questionTemplate='" + this.questionTemplate + '\'' + '}';
  }
}
