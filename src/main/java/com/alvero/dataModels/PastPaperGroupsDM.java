/*
 * Root of the API answer: Gson fills years from the JSON "years" array.
 */
package com.alvero.dataModels;

import java.util.List;

public class PastPaperGroupsDM {
    private List<YearsDM> years;

    public List<YearsDM> getYears() { return years; }
}
