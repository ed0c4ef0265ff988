/*
 * Question row stored with LitePal after AppInitializer parses it from a bundled JSON file.
 * jsonbasemodel_id ties it to a catalog entry, and questionType decides how OptionAdapter handles
 * picks: type 2 allows several and any other value allows one.
 */
package com.aldetia.accountant.exam.entity;

import java.util.List;

import org.litepal.crud.LitePalSupport;

public class QuestionInfo extends LitePalSupport {
    private int id;
    /**
     * Set by AppInitializer from the entry id rather than read from the file.
     */
    private int jsonbasemodel_id;
    private int questionType;
    private String content;
    private String answers;
    private String textAnalysis;
    private String cc_CutVideoId;
    /**
     * Option texts in display order; OptionAdapter labels index 0 as A.
     */
    private List<String> options;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getJsonbasemodel_id() { return jsonbasemodel_id; }
    public void setJsonbasemodel_id(int jsonbasemodel_id) { this.jsonbasemodel_id = jsonbasemodel_id; }
    public int getQuestionType() { return questionType; }
    public void setQuestionType(int questionType) { this.questionType = questionType; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getAnswers() { return answers; }
    public void setAnswers(String answers) { this.answers = answers; }
    public String getTextAnalysis() { return textAnalysis; }
    public void setTextAnalysis(String textAnalysis) { this.textAnalysis = textAnalysis; }
    public String getCc_CutVideoId() { return cc_CutVideoId; }
    public void setCc_CutVideoId(String cc_CutVideoId) { this.cc_CutVideoId = cc_CutVideoId; }
    public List<String> getOptions() { return options; }
    public void setOptions(List<String> options) { this.options = options; }
}
