/*
 * One quiz question: its text, four options and the answer. The field names match the keys of each
 * question object in the quiz JSON. There are no setters or constructor, so the fields stay null
 * unless they are assigned from outside this class.
 */
package com.mitabex.dingquiz.model;

public class Question_model {
    private String ques;
    private String op1;
    private String op2;
    private String op3;
    private String op4;
    /**
     * In the quiz JSON, ans repeats the text of the right option, for example Mercury, not its
     * index.
     */
    private String ans;

    public String getQues() {
        return ques;
    }

    public String getOp1() {
        return op1;
    }

    public String getOp2() {
        return op2;
    }

    public String getOp3() {
        return op3;
    }

    public String getOp4() {
        return op4;
    }

    public String getAns() {
        return ans;
    }
}
