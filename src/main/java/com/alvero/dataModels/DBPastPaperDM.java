/*
 * Read-only copy of one stored past paper row, filled by DatabaseHandler in the column order it
 * selects. The fields keep the column names, and each getter returns its value as stored, null
 * where the column was null.
 */
package com.alvero.dataModels;

public class DBPastPaperDM {
    private final String paper_id, year, image_url, image_path, past_paper_type, question_type, type_name;

    public DBPastPaperDM(String paper_id, String year, String image_url, String image_path, String past_paper_type, String question_type, String type_name) {
        this.paper_id = paper_id;
        this.year = year;
        this.image_url = image_url;
        this.image_path = image_path;
        this.past_paper_type = past_paper_type;
        this.question_type = question_type;
        this.type_name = type_name;
    }

    public String getPaper_id() { return paper_id; }
    public String getYear() { return year; }
    public String getImage_url() { return image_url; }
    public String getImage_path() { return image_path; }
    public String getPast_paper_type() { return past_paper_type; }
    public String getQuestion_type() { return question_type; }
    public String getType_name() { return type_name; }
}
