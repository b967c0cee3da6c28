/*
 * Declares one GET to "pastpapers" under the base URL; each argument is sent as the named query
 * parameter, and Retrofit leaves out any parameter whose value is null.
 */
package com.alvero.retrofit;

import com.alvero.dataModels.PastPaperGroupsDM;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {
    @GET("pastpapers")
    Call<PastPaperGroupsDM> getPastPaperGroups(@Query("institute_id") String instituteId, @Query("class_id") String classId,
                                               @Query("subject_id") String subjectId, @Query("language_id") String languageId);
}
