/*
 * Holds one record of the wrong-question store as a plain data object: each field has a getter and
 * setter that read or write it directly, with no checks or derived values. Extending
 * LitePalSupport lets LitePal persist instances, mapping the fields to table columns, so callers
 * set the fields and then save them through the inherited methods.
 */
package com.aldetia.accountant.exam.entity;

import org.litepal.crud.LitePalSupport;

/**
 *  错题库_每一个对象均是单条错题数据
 */
public class WrongModel extends LitePalSupport {
    private int jsonbasemodel_id;//第几套题目
    private int questioninfo_id;//第几道题目
    /**
     * The int fields default to 0 until a setter runs, and each setter accepts any int, so 0
     * cannot be told apart from never set.
     */
    private int selecttype;
    private int questiontype;
    private int errornum;
    private int answernum;
    /**
     * The String fields stay null until set; no setter trims or checks its input.
     */
    private String selectcheck;//选择的选项
    private String inputtiem;//输入时间
    private String note;//备注
    private String questioninfocontent;
    /**
     * Stored as an int like the others; nothing here limits it to particular values.
     */
    private int isfar;

    public int getIsfar() {
        return isfar;
    }

    public void setIsfar(int isfar) {
        this.isfar = isfar;
    }

    public String getQuestioninfocontent() {
        return questioninfocontent;
    }

    public void setQuestioninfocontent(String questioninfocontent) {
        this.questioninfocontent = questioninfocontent;
    }

    public int getAnswernum() {
        return answernum;
    }

    public void setAnswernum(int answernum) {
        this.answernum = answernum;
    }

    public int getErrornum() {
        return errornum;
    }

    public void setErrornum(int errornum) {
        this.errornum = errornum;
    }

    public String getSelectcheck() {
        return selectcheck;
    }

    public void setSelectcheck(String selectcheck) {
        this.selectcheck = selectcheck;
    }


    public int getJsonbasemodel_id() {
        return jsonbasemodel_id;
    }

    public void setJsonbasemodel_id(int jsonbasemodel_id) {
        this.jsonbasemodel_id = jsonbasemodel_id;
    }

    public int getQuestioninfo_id() {
        return questioninfo_id;
    }

    public void setQuestioninfo_id(int questioninfo_id) {
        this.questioninfo_id = questioninfo_id;
    }

    public int getSelecttype() {
        return selecttype;
    }

    public void setSelecttype(int selecttype) {
        this.selecttype = selecttype;
    }

    public int getQuestiontype() {
        return questiontype;
    }

    public void setQuestiontype(int questiontype) {
        this.questiontype = questiontype;
    }

    public String getInputtiem() {
        return inputtiem;
    }

    public void setInputtiem(String inputtiem) {
        this.inputtiem = inputtiem;
    }
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

}
