/*
 * One paper within a year, filled from JSON by Gson through YearsDM, with keys matching the field
 * names. In the tests imagePath stays null for papers fetched online, which shows up as "@null".
 */
package com.alvero.dataModels;

public class GroupsDM {
    private String imageName, pastPaperId, pastPaperType, questionType, typeName, imagePath;

    public String getImageName() { return imageName; }
    public void setImageName(String imageName) { this.imageName = imageName; }
    public void setPastPaperId(String pastPaperId) { this.pastPaperId = pastPaperId; }
    public void setPastPaperType(String pastPaperType) { this.pastPaperType = pastPaperType; }
    public void setQuestionType(String questionType) { this.questionType = questionType; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public String getImagePath() { return imagePath; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
}
