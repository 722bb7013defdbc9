/*
 * Shows a voting screen. It parses a properties JSON object and a contestant JSON array from the
 * intent, turns them into a ContestantSource and a list of Contestant, and places
 * ContestantsFragment2 in the activity's container. If either extra is missing or not valid JSON,
 * the activity finishes at once. The toolbar's up arrow and the back key share one rule: pop one
 * back stack entry while more than one remains, otherwise close.
 */
package com.renmera.phoneivr.browser.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.api2.FragmentTransactor;
import app.camera.ContestantsFragment2;
import app.main.BaseActivity;

import com.renmera.phoneivr.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Contestant;
import app.model.ContestantSource;

public class VotingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No fragment is restored: this screen builds its fragments again from the intent.
        super.onCreate(null);
        setContentView(R.layout.activity_voting);

        setupToolbar();

        String properties = getIntent().getStringExtra("PROPERTIES");
        String contestants = getIntent().getStringExtra("CONTESTANT_LIST");

        JSONObject propertiesObject = parseJsonObject(properties);
        JSONArray contestantArray = parseJsonArray(contestants);


        ContestantSource source = parseProperties(propertiesObject);
        List<Contestant> contestantList = parseContestants(contestantArray);

        // A null from either parser, caused by a missing extra or a JSONException, ends the
        // activity before any fragment is added.
        boolean valid = source != null && contestantList != null;
        if(!valid) finish();
        else {
            ContestantsFragment2 contestantsFragment = ContestantsFragment2.newInstance(source, contestantList);
            FragmentTransactor.getInstance().replaceFragment(getSupportFragmentManager(), contestantsFragment, R.id.fl_activity_voting, false);
        }
    }

    /**
     * Builds one Contestant per array element from its string fields, and optString without a
     * default gives the empty string for a missing key. Each contestant gets dbId 1. Returns null
     * only when the array is null; an empty array gives an empty list.
     */
    private List<Contestant> parseContestants(JSONArray contestants) {
        List<Contestant> contestantsList=null;
        if (contestants!=null){
            contestantsList=new ArrayList<>();
            for (int i=0;i<contestants.length();i++){
                String id=contestants.optJSONObject(i).optString("id");
                String name=contestants.optJSONObject(i).optString("name");
                String image=contestants.optJSONObject(i).optString("image");
                String thumbImage=contestants.optJSONObject(i).optString("thumbImage");
                String longDesc=contestants.optJSONObject(i).optString("longDesc");
                String shortDesc=contestants.optJSONObject(i).optString("shortDesc");
                int dbId=1;
                Contestant contestant=new Contestant(id, name, image, thumbImage, longDesc, shortDesc);
                contestant.setDbId(dbId);

                contestantsList.add(contestant);
            }
        }
        return contestantsList;
    }

    /**
     * Returns null both for a null source and for text that fails to parse, so a single null check
     * covers both cases.
     */
    private JSONArray parseJsonArray(String source) {
        JSONArray jsonArray=null;
        if (source == null) return null;
        try {
            jsonArray=new JSONArray(source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Copies the fields into a ContestantSource, where missing numbers become 0 and missing
     * strings become the empty string. Returns null only for a null object.
     */
    private ContestantSource parseProperties(JSONObject propertiesObject) {
        ContestantSource source = null;
        if(propertiesObject != null) {
            int maxCandidates = propertiesObject.optInt("max_candidates_count");
            int maxVariants = propertiesObject.optInt("max_variants_count");
            String bgColor = propertiesObject.optString("bg_color");
            String itemBgColor = propertiesObject.optString("item_bg_color");
            String topListColor = propertiesObject.optString("top_list_color");
            String titleColor = propertiesObject.optString("title_color");
            String descriptionColor = propertiesObject.optString("description_color");
            String ivrID = propertiesObject.optString("ivr_id");
            String electionID = propertiesObject.optString("election_id");
            String infoText = propertiesObject.optString("info_text");
            String privacyText = propertiesObject.optString("privacy_text");
            source = new ContestantSource(maxCandidates, maxVariants, bgColor, itemBgColor, topListColor,
                    titleColor, descriptionColor, ivrID, electionID, infoText, privacyText);
        }
        return source;
    }

    private JSONObject parseJsonObject(String source) {
        JSONObject jsonObject=null;
        if (source == null) return null;
        try {
            jsonObject=new JSONObject(source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * getSupportActionBar is not null here because the toolbar was just set as the action bar.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }


    /**
     * The up arrow follows the same back rule as the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * With more than one entry the top one is popped; with one or none the activity closes, so the
     * last fragment is never popped by itself.
     */
    @Override
    public void onBackPressed() {
        int fragmentCount = getSupportFragmentManager().getBackStackEntryCount();
        if(fragmentCount > 1) getSupportFragmentManager().popBackStack();
        else super.onBackPressed();
    }
}
