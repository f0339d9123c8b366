package insurance.model;

import java.util.ArrayList;

/**
 * One question of an insurance questionnaire (quote or claim) as LAMI_FTCH_QUESTIONS sends it.
 * template is the field type the form builds ("text", "list", "date", "file_upload", "number",
 * "phone_with_country", "radio", "money", "message"), label its caption and title its hint; options
 * holds the QuestionOption choices of list and radio questions.
 */
public final class InsuranceQuestionItem {
    public String questionId;
    public String key;
    public String template;
    public String label;
    public String title;
    public String fileOptions;
    public ArrayList validators;
    public ArrayList options;

    public final String getId() {
        return this.questionId;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getType() {
        return this.template;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getHint() {
        return this.title;
    }
}
