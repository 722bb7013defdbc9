/*
 * Shows the device's contacts in a list sorted by display name and opens the system contact editor
 * for the tapped entry. After its view is created it requests contact read and write permissions
 * under request code 30. Once they are granted, either at once or in the permission result
 * callback, it builds the list adapter and starts loader 0. The loader queries the contacts
 * provider, and the finished cursor is swapped into the adapter, which maps the name and thumbnail
 * columns onto each row. A click reads the row's id and lookup key from that same cursor to build
 * the edit intent.
 */
package com.renmera.phoneivr.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.renmera.phoneivr.R;

import app.model.PermissionRequest;
import app.api2.DialerPermissions;

public class ContactsFragment extends Fragment 
        implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener
{
    /**
     * FROM_COLUMNS and TO_VIEW_IDS are matched by position: the first column fills R.id.name and
     * the second fills R.id.logo, so both arrays must keep the same length and order.
     */
    @SuppressLint("InlinedApi")
    private static final String[] FROM_COLUMNS =
            {Contacts.DISPLAY_NAME_PRIMARY, Contacts.PHOTO_THUMBNAIL_URI};
    private static final int[] TO_VIEW_IDS =
            {R.id.name, R.id.logo};
    /**
     * Column order matters, because onItemClick reads index 0 as the id and index 1 as the lookup
     * key. The cursor adapter also needs the _ID column to be present.
     */
    @SuppressLint("InlinedApi")
    private static final String[] PROJECTION =
            {Contacts._ID, Contacts.LOOKUP_KEY,
             Contacts.DISPLAY_NAME_PRIMARY, 
             Contacts.PHOTO_THUMBNAIL_URI};
    
    /**
     * Never changed in this class, so the LIKE pattern built in onCreateLoader is "%%", which
     * matches every contact with a non-null name.
     */
    private String searchFilter = "";
    /**
     * Single-element argument array shared with the loader; onCreateLoader overwrites slot 0 each
     * time a loader is created.
     */
    private String[] selectionArgs = {""};
    private ListView contactsListView;
    private SimpleCursorAdapter contactsAdapter;
    private long selectedContactId;
    private String selectedLookupKey;
    private Uri selectedLookupUri;

    public ContactsFragment()
    {
        // Required empty public constructor
    }


    /**
     * Must run before the loader starts, because onLoadFinished and onLoaderReset use
     * contactsAdapter without a null check. The list is looked up through the activity's views
     * rather than the fragment's own view. The adapter holds no cursor until the first load
     * finishes.
     */
    private void setupContactsList()
    {
        contactsListView = 
                (ListView) requireActivity().findViewById(R.id.contacts_list);
        contactsAdapter = new SimpleCursorAdapter(
                requireActivity(), R.layout.item_contact, null,
                FROM_COLUMNS, TO_VIEW_IDS, 0);
        contactsListView.setAdapter(contactsAdapter);
        contactsListView.setOnItemClickListener(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(
                R.layout.fragment_contacts, container, false);
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        // Binds the single ? in the selection. For example, a filter of "ann" gives "%ann%", which
        // matches any name containing "ann".
        selectionArgs[0] = "%" + searchFilter + "%";
        return new CursorLoader(
                requireActivity(), // Parent activity context
                Contacts.CONTENT_URI, // Table to query
                PROJECTION, // Projection to return
                Contacts.DISPLAY_NAME_PRIMARY + " LIKE ?", // Selection clause
                selectionArgs,
                Contacts.DISPLAY_NAME_PRIMARY + " ASC" // Sort order
        );
    }

    
    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
        // Dropping the cursor here stops the adapter from reading a cursor the loader is about to
        // close.
        contactsAdapter.changeCursor(null);
        
    }
    @Override
    public void 
    onRequestPermissionsResult(int requestCode, String[] permissions,
                          int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
        // Request code used for the contacts permissions in onViewCreated
        case 30:
            // Does the same setup as onViewCreated. If any permission is refused, the hosting
            // activity is closed instead of showing an empty list.
            if (DialerPermissions.getInstance().allGranted(permissions, grantResults)) {
                setupContactsList();
                getLoaderManager().initLoader(0, null, this);
            } else
                requireActivity().finish();
            break;
        }
    }


    @Override
    public void
    onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // When this returns true, the list is set up at once; request code 30 is also handled in
        // onRequestPermissionsResult.
        if (DialerPermissions.getInstance().requestPermissions(requireActivity(),
                30,
                new PermissionRequest("android.permission.WRITE_CONTACTS", "needed"),
                new PermissionRequest("android.permission.READ_CONTACTS", "needed"))) {
            setupContactsList();
            // initLoader with id 0 reuses an existing loader with that id instead of creating a
            // new query.
            getLoaderManager().initLoader(0, null, this);
        }
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
    {
        // changeCursor also closes the cursor it replaces, if there is one.
        contactsAdapter.changeCursor(cursor);
        
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        Cursor cursor = ((SimpleCursorAdapter) adapterView.getAdapter()).getCursor();
        // List position i matches cursor row i, because the adapter shows one row per cursor row.
        cursor.moveToPosition(i);
        // Columns 0 and 1 are _ID and LOOKUP_KEY, as set by the PROJECTION order.
        selectedContactId = cursor.getLong(0);
        selectedLookupKey = cursor.getString(1);
        // The lookup URI combines the id and the lookup key into a content URI for this contact.
        // ACTION_EDIT with the contact item type then opens an editor for it.
        selectedLookupUri = Contacts.getLookupUri(selectedContactId, selectedLookupKey);
        Intent intent = new Intent(Intent.ACTION_EDIT);        
        intent.setDataAndType(selectedLookupUri, 
                ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        startActivity(intent);
    }
}
