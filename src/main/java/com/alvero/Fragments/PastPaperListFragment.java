/*
 * Shows the past papers of one subject as an expandable list, with one group per year and one
 * child row per paper. When the subject is not marked downloaded and a network is active, it
 * fetches the year groups through Retrofit and hands them to prepareListData. Otherwise it reads
 * saved rows from DatabaseHandler, regroups them by year and hands them to prepareDBListData. Both
 * paths end by setting a new PastPaper_expandableAdap on expandable_pastPaper, which the
 * child-click listener reads to open PaperDetailsActivity with the clicked paper's URL and image
 * path. The pending network call is kept in a field so onDestroy can cancel it.
 */
package com.alvero.Fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvero.Activities.PaperDetailsActivity;
import com.alvero.Adapters.PastPaper_expandableAdap;
import com.alvero.JavaClasses.DatabaseHandler;
import com.alvero.R;
import com.alvero.dataModels.DBPastPaperDM;
import com.alvero.dataModels.GroupsDM;
import com.alvero.dataModels.PastPaperGroupsDM;
import com.alvero.dataModels.SubjectListDM;
import com.alvero.dataModels.YearsDM;
import com.alvero.retrofit.ApiClient;
import com.alvero.retrofit.ApiInterface;
import com.alvero.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements DatabaseHandler.DownloadPastPaperStatus so the fragment itself can be passed as the
 * handler's status callback in onActivityCreated.
 */
public class PastPaperListFragment  extends Fragment implements DatabaseHandler.DownloadPastPaperStatus {
    public ExpandableListView expandable_pastPaper;
   private String intituteId,languageId;
    Call<PastPaperGroupsDM> pastPaperGroupsDMCall;
    ProgressDialog progressDialog;
    ApiInterface apiInterface;
    private static final String TAG = "PastPaperListFragment";
    public static final int PERMISSIONS_REQUEST_CODE=1;
    DatabaseHandler databaseHandler;
    private SubjectListDM subjectsDM;
    public PastPaper_expandableAdap pastPaper_expandableAdap;
    SharedPreferences sharedPreferences;
    private String subjectId;
    /**
     * Maps each year string to paper groups from the first database query; only its keys are read,
     * to find the distinct saved years.
     */
    HashMap<String,List<GroupsDM>> stringYearGroupsHashMap=new HashMap<>();
    /**
     * Maps each year string to the papers from the per-year query, image paths included; this map
     * is what the offline list shows.
     */
    HashMap<String,List<GroupsDM>> yearBaseHashMap=new HashMap<>();
    public boolean downloadedSubject=false;
    List<GroupsDM> dbGroupListChild;
    /**
     * Online and offline copies of the header-to-children map given to the adapter;
     * prepareListData fills the first pair and prepareDBListData the second.
     */
    private HashMap<YearsDM, List<GroupsDM>> listDataChild,listDataChildDB;
    private List<YearsDM> listDataHeader,listDataHeaderDB;
    /**
     * Starts as an empty list, so an unsuccessful response that reaches prepareListData before any
     * success builds a list with no years.
     */
    private List<YearsDM> yearsDMArrayList=new ArrayList<>();
    List<DBPastPaperDM> listDbPastPaperDMS;
    SQLiteDatabase sqLiteDatabase;
    private Intent intentSubject;
    private boolean permissionGranted;
    String yearDB;
    private TextView tv_year;
    int count=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_subject_list,container,false);
        tv_year=view.findViewById(R.id.tv_year);
        expandable_pastPaper=view.findViewById(R.id.expandable_pastPaper);

        return view;
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        apiInterface= ApiClient.getApiClient().create(ApiInterface.class);
        // The singleton handler receives this fragment's paperStatus as its callback.
        databaseHandler = DatabaseHandler.getInstance(getActivity(), this::paperStatus);
        sqLiteDatabase=databaseHandler.getReadableDatabase();
        ConnectivityManager connectivityManager= (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        boolean connected;
        // A null NetworkInfo means no active network; any non-null one counts as connected.
        connected=(netInfo !=null);
        subjectsDM = (SubjectListDM) getArguments().getSerializable("SUBJECT_DATA_OBJECT");    // getting subject obj from prev screen
        // The subject id drives both the network call and the database queries.
        subjectId=subjectsDM.getID();
        if(subjectsDM.isBoolDownloadImage()){
            downloadedSubject=true;
        }
        tv_year.setText(subjectsDM.getName()+" "+"Past Paper");
        sharedPreferences=getActivity().getSharedPreferences("MY_PREF_BOARD", Context.MODE_PRIVATE);
        // Board and medium chosen earlier are read from MY_PREF_BOARD; when unset, both fall back
        // to Constants.NULL and are sent as is.
        intituteId = sharedPreferences.getString("PREF_SELECTED_BOARD", Constants.NULL);
        languageId = sharedPreferences.getString("PREF_MEDIUM", Constants.NULL);
        // A downloaded subject always loads from the database, even when online; a subject that is
        // not downloaded loads from the database only when there is no network.
        if(!subjectsDM.isBoolDownloadImage() && connected) {
            // The literal "9" is the class id, the same one the database queries below use.
            callGetPastPaper(intituteId, "9", subjectId, languageId);
        }
        else {

            listDbPastPaperDMS = databaseHandler.getDataListFromPastPaperOnSubjectId(subjectsDM,languageId,"9",intituteId);
            dbGroupListChild=new ArrayList<>();
            // Every GroupsDM is appended to one shared list, and each year key is pointed at it,
            // so the values mix all years and only the keys matter. For example, rows of years A,
            // B, A leave keys A and B both mapped to the same three-item list.
            for (int i=0;i<listDbPastPaperDMS.size(); i++)
            {
                yearDB=listDbPastPaperDMS.get(i).getYear();
                GroupsDM groupsDM = new GroupsDM();

                groupsDM.setImageName(listDbPastPaperDMS.get(i).getImage_url());
                groupsDM.setPastPaperId(listDbPastPaperDMS.get(i).getPaper_id());
                groupsDM.setPastPaperType(listDbPastPaperDMS.get(i).getPast_paper_type());
                groupsDM.setQuestionType(listDbPastPaperDMS.get(i).getQuestion_type());
                groupsDM.setTypeName(listDbPastPaperDMS.get(i).getType_name());
                dbGroupListChild.add(groupsDM);
                stringYearGroupsHashMap.put(yearDB,dbGroupListChild);
            }
            List<String> yearArraylist=new ArrayList<>();
            // The keys give the distinct years in HashMap iteration order, not sorted.
            Iterator hmIterator = stringYearGroupsHashMap.entrySet().iterator();
            while (hmIterator.hasNext()) {
                Map.Entry mapElement = (Map.Entry)hmIterator.next();
                System.out.println(mapElement.getKey());
                yearArraylist.add(mapElement.getKey().toString());
                Log.d(TAG, "onActivityCreated: ");
            }
            Log.d(TAG, "onActivityCreated: "+stringYearGroupsHashMap);
            // Each distinct year is queried again, so its papers, now with image paths, are
            // grouped on their own.
            for (int i=0;i<yearArraylist.size();i++) {
                List<GroupsDM> groupsDMS=new ArrayList<>();
                List<String>  stringArrayList=new ArrayList<>();
                List<DBPastPaperDM> newListDBPaper=databaseHandler.getDataListFromPastPaperOnYear(subjectsDM, yearArraylist.get(i), languageId, "9", intituteId);
                for (int j=0;j<newListDBPaper.size();j++) {
                    GroupsDM groupsDM = new GroupsDM();
                    groupsDM.setImageName(newListDBPaper.get(j).getImage_url());
                    groupsDM.setPastPaperId(newListDBPaper.get(j).getPaper_id());
                    groupsDM.setPastPaperType(newListDBPaper.get(j).getPast_paper_type());
                    groupsDM.setQuestionType(newListDBPaper.get(j).getQuestion_type());
                    groupsDM.setTypeName(newListDBPaper.get(j).getType_name());
                    groupsDM.setImagePath(newListDBPaper.get(j).getImage_path());
                    groupsDMS.add(groupsDM);
                    // The put repeats with the same list for every row of the year, so the last
                    // one stands; a year whose query returns no rows gets no entry and no group.
                    yearBaseHashMap.put(newListDBPaper.get(j).getYear(),groupsDMS);
                }
            }

            prepareDBListData(yearBaseHashMap);

            Log.d(TAG, "onActivityCreated: "+yearBaseHashMap);

        }




        // The listener reads whichever adapter was set last, online or offline.
        expandable_pastPaper.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
            {
                // The adapter's getChild yields a list of papers here, which is then indexed by
                // childPosition to pick the clicked paper.
                final List<GroupsDM> childList = pastPaper_expandableAdap.getChild(groupPosition,childPosition);
                Log.d(TAG, "onChildClick: "+childList.get(childPosition).getImagePath());
                String URL= childList.get(childPosition).getImageName();
                String IMAGE_PATH = childList.get(childPosition).getImagePath();
                Intent intent=new Intent(getActivity(), PaperDetailsActivity.class);
                intent.putExtra("URL",URL);
                intent.putExtra("IMAGE_PATH",IMAGE_PATH);
                getActivity().startActivity(intent);

                // Returning false leaves the click unconsumed, so the list's default handling
                // still runs.
                return false;
            }
        });

    }

    private void callGetPastPaper(String institueID, String classID, String subjectID, String languageID) {

        // The user cannot dismiss the dialog, so it stays up until one of the callbacks below
        // dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Fetching PastPaper");
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        pastPaperGroupsDMCall = apiInterface.getPastPaperGroups(institueID,classID,subjectID,languageID);
        // enqueue runs the request off the main thread and delivers these callbacks on it, so they
        // can update views directly.
        pastPaperGroupsDMCall.enqueue(new Callback<PastPaperGroupsDM>() {
            @Override
            public void onResponse(Call<PastPaperGroupsDM> call, Response<PastPaperGroupsDM> response) {
                if (response.isSuccessful()) {
                    PastPaperGroupsDM pastPaperGroupsDM = response.body();
                    // Each YearsDM from the server already carries its groups, so unlike the
                    // database path no regrouping is needed.
                    yearsDMArrayList = pastPaperGroupsDM.getYears();

                    prepareListData(yearsDMArrayList);
                    progressDialog.dismiss();
                }
                else {
                    Toast.makeText(getActivity(),"No Content Available",Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                    // The list is still rebuilt, from the empty initial years, so an adapter is
                    // set and clicks have something to read.
                    prepareListData(yearsDMArrayList);
                }
            }
            @Override
            public void onFailure(Call<PastPaperGroupsDM> call, Throwable t) {
                if (call.isCanceled()) return; // the screen is gone: onDestroy cancelled the call
                // On any other failure no adapter is set; only the message and the dismissal
                // happen.
                Toast.makeText(getActivity(),"Network Problem",Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Each year object serves as its own header key with its groups as children; a fresh adapter
     * replaces any earlier one instead of updating it.
     */
    private void prepareListData(List<YearsDM> years)
    {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        listDataHeader.addAll(years);
        for (YearsDM year : listDataHeader) {
            listDataChild.put(year, year.getGroups());
        }
        pastPaper_expandableAdap = new PastPaper_expandableAdap(getActivity().getApplicationContext(), listDataHeader, listDataChild);
        expandable_pastPaper.setAdapter(pastPaper_expandableAdap);
        pastPaper_expandableAdap.notifyDataSetChanged();
    }

    /**
     * Turns each year string and its groups into a YearsDM, then builds the same header and child
     * structures as prepareListData; group order follows the map's iteration order.
     */
    private void prepareDBListData(HashMap<String,List<GroupsDM>> years)
    {
        List<YearsDM> yearsDMS=new ArrayList<>();
        Iterator hmIterator = years.entrySet().iterator();
        while (hmIterator.hasNext()) {
            YearsDM yearsDM=new YearsDM();
            Map.Entry mapElement = (Map.Entry)hmIterator.next();
            System.out.println(mapElement.getKey());
            yearsDM.setYear(mapElement.getKey().toString());
            yearsDM.setGroups((List<GroupsDM>) mapElement.getValue());
            yearsDMS.add(yearsDM);
            Log.d(TAG, ": ");
        }
        Log.d(TAG, "prepareDBListData: "+yearsDMS);
        listDataHeaderDB = new ArrayList<>();
        listDataChildDB = new HashMap<>();
        listDataHeaderDB.addAll(yearsDMS);
        for (YearsDM year : listDataHeaderDB) {
            listDataChildDB.put(year, year.getGroups());
        }
        // Both adapters are built with the application context rather than the activity.
        pastPaper_expandableAdap = new PastPaper_expandableAdap(getActivity().getApplicationContext(), listDataHeaderDB, listDataChildDB);
        expandable_pastPaper.setAdapter(pastPaper_expandableAdap);
        pastPaper_expandableAdap.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(pastPaperGroupsDMCall != null)
            pastPaperGroupsDMCall.cancel();
    }

    @Override
    public void paperStatus(int result, String image, int postion) {

    }


}
