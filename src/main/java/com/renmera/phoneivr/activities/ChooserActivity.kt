/*
 * Shows the Ivr entries named in the intent extras and opens the browser for the one the user
 * picks, using the caller's real number. onCreate reads both extras and then loads the matching
 * entries on the main dispatcher, filtered by the stored server index. It binds them to a
 * RecyclerView whose click handler opens the browser and then closes the activity.
 */
package com.renmera.phoneivr.activities

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.IvrListAdapter2
import app.helper.BrowserLauncherKt.openBrowserWithNumber
import com.renmera.phoneivr.R
import com.renmera.phoneivr.db.room.StarPhoneDatabase
import com.renmera.phoneivr.db.room.entry.IvrEntry
import com.renmera.phoneivr.helpers.PreferenceHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mapping.IvrMappingKt.toIvrModel

class ChooserActivity : Activity() {

    val database: StarPhoneDatabase by lazy {
        StarPhoneDatabase.getInstance(context = this)
    }

    val preferences: SharedPreferences by lazy {
        PreferenceHelper.getPreferences(this@ChooserActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ivrIds = intent.getStringArrayExtra("com.horizondvp.visualivr.chooser.ivr.ids")
        val currentRealNumber = intent.getStringExtra("com.horizondvp.visualivr.chooser.current.real.number")
        // If either extra is missing, onCreate returns before any layout is set and finish is not
        // called.
        if (ivrIds == null || currentRealNumber == null) return
        setContentView(R.layout.activity_chooser)
        val recycler = findViewById<RecyclerView>(R.id.list)
        CoroutineScope(Dispatchers.Main).launch {
            val items = database.ivrDao().getIvrsByNames(
                PreferenceHelper.getServerIndex(preferences),
                ivrIds
            ).map(::toIvrModel)
            // Only an empty id array closes the activity here. A non-empty array that matches no
            // entries still shows an empty list.
            if(ivrIds.isEmpty()) finish() else {
                val adapter = IvrListAdapter2 { ivr ->
                    openBrowserWithNumber(
                        this@ChooserActivity,
                        ivr.ivrId,
                        currentRealNumber
                    )
                    // Closes the chooser after the browser has been opened for the chosen item.
                    finish()
                }
                recycler.layoutManager = LinearLayoutManager(this@ChooserActivity)
                recycler.adapter = adapter
                adapter.submitList(items)
            }
        }
    }

    companion object

}
