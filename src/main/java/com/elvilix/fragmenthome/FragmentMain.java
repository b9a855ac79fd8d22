/*
 * Home screen for the user's word buckets: it shows per-bucket counts and a pie chart of the
 * learning, learned and mastered shares, opens the words tab at a chosen bucket, offers a search
 * field with database suggestions, and syncs buckets with a web service. onCreateView wires the
 * four bucket tiles and buttons and reads the user id from the userdetails preferences, while
 * onResume refreshes counters and chart from the database. Sync is a two-request chain through
 * onTaskComplete: request code 2 uploads every local word as id:bucket pairs, its completion
 * triggers loadServerData, and request code 1 returns a word list that is stored locally before
 * counters and chart are redrawn.
 */
package com.elvilix.fragmenthome;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvilix.database.DataBaseHelper;
import com.elvilix.main.FragmentUtils;
import com.elvilix.main.MainActivity;
import com.elvilix.main.R;
import com.elvilix.utils.AppConstant;
import com.elvilix.utils.Util;
import com.elvilix.utils.WebServiceCaller;
import com.elvilix.utils.WebServiceListener;
import com.widget.chart.PieChart;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class FragmentMain extends Fragment implements View.OnClickListener, WebServiceListener {
    View view;
    /**
     * Static, so the tile views are shared by every instance and hold whichever layout was
     * inflated last; only onCreateView assigns them.
     */
    static RelativeLayout relative_allwords, relative_learning, relative_learned, relative_master;
    Activity activity;
    private DataBaseHelper database;
    ArrayList<String> suggestoins;
    /**
     * Read in onCreateView with an empty default and sent in both sync requests.
     */
    public static String userId;
    public static String success;
    static String result;
    /**
     * Replaced by a new suggestions adapter on every text change in the search field.
     */
    ArrayAdapter<String> adapter;
    AutoCompleteTextView et_search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout attributes on the layout's top element are not
        // applied.
        view = inflater.inflate(R.layout.bucket_page, null);
        activity = getActivity();
        database = new DataBaseHelper(activity);
        relative_allwords = (RelativeLayout) view.findViewById(R.id.rel_allword);
        relative_learning = (RelativeLayout) view.findViewById(R.id.rel_learning);
        relative_learned = (RelativeLayout) view.findViewById(R.id.rel_learned);
        relative_master = (RelativeLayout) view.findViewById(R.id.rel_master);
        relative_allwords.setOnClickListener(this);
        relative_learned.setOnClickListener(this);
        relative_learning.setOnClickListener(this);
        relative_master.setOnClickListener(this);
        et_search = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTextView);
        SharedPreferences userdetail = getActivity().getSharedPreferences("userdetails", Context.MODE_PRIVATE);
        userId = userdetail.getString("key_userId", "");
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.bt_search_list).setOnClickListener(this);
        view.findViewById(R.id.sync_data).setOnClickListener(this);
        return view;
    }

    /**
     * Slices are raw bucket counts, and labels are each count's share of their sum with at most
     * one decimal.
     */
    private void initPieChart() {
        PieChart pieChart = (PieChart) view.findViewById(R.id.pieChart);
        int learning = database.getCountOfWords(AppConstant.BUCKET_ID_LEARNING);
        int learned = database.getCountOfWords(AppConstant.BUCKET_ID_LEARNED);
        int master = database.getCountOfWords(AppConstant.BUCKET_ID_MASTER);
        int total = database.getAllUserWordsCount();
        // The branch depends on the all-words count, while the percentages below divide by the sum
        // of the three buckets only.
        if (total > 0) {
            float[] datas = new float[]{learning,
                    learned,
                    master,
            };
            pieChart.setData(datas);
            String[] labels = new String[3];
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(1);
            // For example, 3 learning, 1 learned and 0 mastered words give labels 75%, 25% and 0%.
            labels[0] = "" + df.format((datas[0] * 100) / (learning + learned + master)) + "%";
            labels[1] = "" + df.format((datas[1] * 100) / (learning + learned + master)) + "%";
            labels[2] = "" + df.format((datas[2] * 100) / (learning + learned + master)) + "%";
            pieChart.setLabels(labels);
        } else {
            // With no words, one full slice with an empty label is drawn.
            float[] datas = new float[]{
                    100
            };
            pieChart.setData(datas);
            String[] labels = new String[1];
            labels[0] = "";
            pieChart.setLabels(labels);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs whenever the fragment returns to the foreground, so counts changed on other screens
        // show up again.
        updateWordsCounter();
        initPieChart();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.sync_data:
                syncDataToServer();
                break;
            case R.id.rel_allword:
                // Each bucket tile opens the words tab with a position from 1 to 4: all words,
                // learning, learned, master.
                bundle = new Bundle();
                bundle.putInt("position", 1);
                ((MainActivity) getActivity()).changeFragment(FragmentUtils.WordsTabFragment, bundle);
                break;
            case R.id.rel_learning:
                bundle = new Bundle();
                bundle.putInt("position", 2);
                ((MainActivity) getActivity()).changeFragment(FragmentUtils.WordsTabFragment, bundle);
                break;
            case R.id.rel_learned:
                bundle = new Bundle();
                bundle.putInt("position", 3);
                ((MainActivity) getActivity()).changeFragment(FragmentUtils.WordsTabFragment, bundle);
                break;
            case R.id.rel_master:
                bundle = new Bundle();
                bundle.putInt("position", 4);
                ((MainActivity) getActivity()).changeFragment(FragmentUtils.WordsTabFragment, bundle);
                break;
            case R.id.btn_back:
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).onClick(v);
                }
                break;
            case R.id.bt_search_list:
                // The search button swaps the search bar for the text field, focuses it and asks
                // for the keyboard; the set-style listeners below replace any from an earlier
                // press.
                view.findViewById(R.id.ll_search).setVisibility(View.GONE);
                view.findViewById(R.id.fl_edit_text).setVisibility(View.VISIBLE);
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Any focus change puts the clear icon in the right-hand drawable slot,
                        // which the touch handler below tests against.
                        et_search.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.clear, 0);
                    }
                });
                et_search.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        try {
                            // a touch on the right-hand clear icon empties the search field
                            final int DRAWABLE_RIGHT = 2;
                            final Drawable co = ((TextView) v).getCompoundDrawables()[DRAWABLE_RIGHT];
                            // The icon occupies the last intrinsic-width pixels before the right
                            // padding: with width 600, padding 16 and icon 48, any touch past x
                            // 536 clears the text. Without an icon, co is null and the catch lets
                            // the touch fall through unhandled.
                            if (event.getX() > v.getMeasuredWidth() - v.getPaddingRight() - co.getIntrinsicWidth()) {
                                et_search.setText("");
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                                // Returning true consumes the touch, so the text view does not
                                // handle it as well.
                                return true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });
                et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        String text = "" + et_search.getText();
                        text = text.trim();
                        // Searches only for non-blank text, on the Search or Done action or an
                        // Enter key-down; && binds tighter than ||, so the three key checks form
                        // one alternative.
                        if (text != null && !text.equals("") && (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                                || event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            et_search.clearFocus();
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                            openSearchWordsTab(text);
                        }
                        // Returning false leaves the action to the default handling too, even
                        // after a search was started.
                        return false;

                    }
                });
                et_search.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each change runs a new suggestion query on the current text and installs
                        // a fresh adapter built from its result.
                        suggestoins = database.getWordListForSuggestion(s.toString(), 0, 10);
                        adapter = new ArrayAdapter<>(getActivity(), R.layout.auto_complete_item, suggestoins);
                        et_search.setAdapter(adapter);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                et_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking a suggestion fills the field and opens the search tab at once,
                        // without waiting for an editor action.
                        et_search.setText("" + ((TextView) view).getText());
                        openSearchWordsTab("" + ((TextView) view).getText());

                    }
                });
                break;
        }
    }

    private void openSearchWordsTab(String text) {
        Bundle bundle = new Bundle();
        // The search tab receives the query under the key searchText.
        bundle.putString("searchText", text);
        ((MainActivity) getActivity()).changeFragment(FragmentUtils.SearchWordsTabFragment, bundle);

    }

    private void syncDataToServer() {
        // Offline, nothing is sent and a dialog explains why; no chart or counter refresh follows.
        if (Util.isDeviceOnline(getActivity())) {
            ArrayList<UserWord> words = database.getAllWordList(0, 0);
            String data = "";
            for (UserWord obj : words) {
                // Each word becomes wordId:bucketId followed by a semicolon, so word 7 in bucket 2
                // and word 9 in bucket 3 give 7:2;9:3; after trimming.
                data += obj.getWordId() + ":" + obj.getBucketId() + ";";
            }
            // With no local words nothing is uploaded, so the download step never starts either.
            if (data.length() > 0) {
                // Drops the separator left after the last pair, turning 7:2;9:3; into 7:2;9:3.
                data = data.substring(0, data.length() - 1);
                String pairs = "{\"data\":\"" + data + "\",\"userId\":\"" + userId + "\"}";
                // Request code 2 tags this call so onTaskComplete follows it with loadServerData.
                new WebServiceCaller(getActivity(), this, "https://www.lexicon-sync.example/revisiondesk/saveuserlist", pairs, 2, true, "Please wait. Syncing your buckets with server.").execute();
            }
        } else {
            Util.showDialog(getActivity(), "", "Sorry, it seems you are not connected to internet.", "Ok", null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            }, null).show();
        }
    }

    @Override
    public void onTaskComplete(String result, int requestCode, int resultCode) {
        System.out.println("REslult : " + result);
        System.out.println("requestCode : " + requestCode);
        System.out.println("resultCode 1001: " + resultCode);
        if (requestCode == 1) {
            try {
                Type listType = new TypeToken<ArrayList<UserWord>>() {
                }.getType();
                // The UserWordList field is pulled out of the response and parsed by Gson, with
                // the TypeToken carrying the generic element type.
                ArrayList<UserWord> userWords = new Gson().fromJson(Util.getJsonMessage(result, "UserWordList"), listType);
                // If the response lacks the list, fromJson may return null and the catch swallows
                // the NullPointerException; the "Done" toast shows only when the words were read.
                if (userWords.size() > 0) {
                    //now add these words to database from server
                    database.addWordList(userWords);
                }
                Toast.makeText(getActivity(), "Done", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2) {
            // A finished upload starts the download, completing the two-request chain.
            loadServerData();
        }
        initPieChart();
        updateWordsCounter();
    }

    private void loadServerData() {
        // Requests page 1 of the learning bucket only, tagged with request code 1.
        String jsonRequest = "{\"bucketId\":\"" + AppConstant.BUCKET_ID_LEARNING + "\",\"pageNo\":\"" + "1" + "\",\"UserID\": \"" + userId + "\"}";
        new WebServiceCaller(getActivity(), this, "https://www.lexicon-sync.example/revisiondesk/nativeappgetuserwords".toLowerCase(), jsonRequest, 1, true).execute();
    }

    /**
     * Writes the four counts into their tiles; it relies on the view from onCreateView, so it must
     * run after that, as onResume and onTaskComplete do.
     */
    private void updateWordsCounter() {
        int count_learning = database.getCountOfWords(AppConstant.BUCKET_ID_LEARNING);
        int count_learned = database.getCountOfWords(AppConstant.BUCKET_ID_LEARNED);
        int count_mastered = database.getCountOfWords(AppConstant.BUCKET_ID_MASTER);
        int count_all = database.getAllUserWordsCount();
        ((TextView) view.findViewById(R.id.allwords_number)).setText("" + count_all);
        ((TextView) view.findViewById(R.id.learning_number)).setText("" + count_learning);
        ((TextView) view.findViewById(R.id.learned_number)).setText("" + count_learned);
        ((TextView) view.findViewById(R.id.mastered_number)).setText("" + count_mastered);
    }
}
