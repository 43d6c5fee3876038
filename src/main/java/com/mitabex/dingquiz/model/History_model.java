/*
 * Mutable row holder; History_adapte shows every field except id.
 */
package com.mitabex.dingquiz.model;

public class History_model {
    public String id;
    public String title;
    public String amount;
    public String date;
    public String status;
}
