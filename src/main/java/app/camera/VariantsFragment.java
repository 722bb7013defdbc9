/*
 * Shows groups of contestants as tables in a RecyclerView backed by VariantAdapter. The first
 * group holds the selected entries of the source list. The add button appends more groups up to
 * the configured maximum, and onTableRemoved re-enables it once the count is below that limit. The
 * send menu item opens VoteSendDialog with all groups once the first group has no errors.
 * newInstance must supply the arguments before the view is created, because the group setup,
 * adapter and button color read them.
 */
package app.camera;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renmera.phoneivr.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.helpers.AppHelper;
import app.adapter.VariantAdapter;

import app.model.Contestant;
import app.model.ContestantSource;
import app.model.TableData;

public class VariantsFragment extends Fragment  implements VariantAdapter.TableListener {

   private RecyclerView variantsList;
   private VariantAdapter variantAdapter;
   private ContestantSource variantConfig;
   private List<Contestant> sourceVariants;
   /**
    * Passed to the adapter unchanged.
    */
   private int variantCounts[];
   private FloatingActionButton addVariantButton;
   private List<Contestant> selectedVariants = new ArrayList<>();
   /**
    * The same list instance is given to the adapter; notifyDataSetChanged after an add makes the
    * adapter redraw from it.
    */
   private List<TableData> variantGroups     = new ArrayList<>();

   private static List<Contestant> cloneVariants(List<Contestant> original) {
      List<Contestant> copies = new ArrayList<>(original.size());
      for (Contestant variant: original) {
         try { variant.clone();
         } catch (CloneNotSupportedException e) { e.printStackTrace(); }
         copies.add(variant);
      }
      return copies;
   }

   private void bindViews(View view) {
      this.variantsList = view.findViewById(R.id.rv_variants);
      this.addVariantButton = view.findViewById(R.id.fab_add_variant);
   }

   /**
    * Runs from setArgs, so selectedVariants and the first group are filled before any view exists.
    * An empty selection still produces one group.
    */
   private void buildInitialGroup() {
      for (int i = 0; i < this.sourceVariants.size(); i++) {
         if (this.sourceVariants.get(i).isSelected()) {
            this.selectedVariants.add(this.sourceVariants.get(i));
         }
      }
      this.variantGroups.add(new TableData(this.selectedVariants, 2));
   }

   private void applyButtonColor() {
      // parseColor throws IllegalArgumentException when the config color is in a form it does not
      // accept; "#FF8800" is a form it accepts.
      this.addVariantButton.setBackgroundColor(Color.parseColor(this.variantConfig.getColor()));
   }

   /**
    * Only the first group is checked, and an empty group counts as valid.
    */
   private boolean areAllVariantsValid() {
      final List<Contestant> errorCheck = this.variantGroups.get(0).getContestants();
      for (int i = 0; i < errorCheck.size(); i++) {
         if (errorCheck.get(i).hasError()) return false;
      }
      return true;
   }

   /**
    * With a maximum of 3 and two tables present, a third is added, the size reaches 3 and the
    * button is disabled.
    */
   private void onAddVariant(View view) {
      if (this.variantAdapter.getItemCount() < this.variantConfig.getMaxTables()) {
         this.variantGroups.add(new TableData(cloneVariants(selectedVariants), 2));
         if (this.variantGroups.size() >= this.variantConfig.getMaxTables()) {
            this.addVariantButton.setEnabled(false);
         }
         this.variantAdapter.resetActiveTable();
         this.variantAdapter.notifyDataSetChanged();
         this.variantsList.scrollToPosition(this.variantAdapter.getItemCount() - 1);
      }
   }

   /**
    * The arguments are kept in fields, not in a Bundle.
    */
   public static VariantsFragment newInstance(int[] constrains, ContestantSource config, List<Contestant> variants) {
      VariantsFragment fragment = new VariantsFragment();
      fragment.setArgs(constrains, config, variants);
      return fragment;
   }

   private void setupAddButton() {
      addVariantButton.setOnClickListener(this::onAddVariant);
   }

   private void setArgs(int[] constrains, ContestantSource config, List<Contestant> variants) {
      this.variantCounts = constrains;
      this.variantConfig = config;
      this.sourceVariants = variants;
      this.buildInitialGroup();
   }

   private void setupRecyclerView() {
      this.variantAdapter = new VariantAdapter(this.getContext(), this.sourceVariants, 
          this.variantCounts, this.variantConfig, this.variantGroups, this);
      this.variantsList.setLayoutManager(new LinearLayoutManager(this.getContext()));
      this.variantsList.setAdapter(this.variantAdapter);
   }

   private void setupActionBar() {
      ActionBar ab = ((AppCompatActivity) Objects.requireNonNull(this.getActivity())).getSupportActionBar();
      Objects.requireNonNull(ab).setTitle(this.getString(R.string.Tables));
   }

   /**
    * Called by the adapter; the size check reads the list shared with the adapter.
    */
   @Override public void onTableRemoved() {
      if (this.variantGroups.size() < this.variantConfig.getMaxTables()) {
         this.addVariantButton.setEnabled(true);
      }
   }

   @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(R.menu.menu_variants, menu);
      MenuItem item = menu.findItem(R.id.send_variant);
      // Otherwise the item keeps whatever state the menu resource gives it.
      if (this.variantConfig.getRequiredCount() == this.selectedVariants.size()) {
         item.setEnabled(true);
      }
   }

   @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_variants, container, false);
   }

   @Override public void onDestroy() {
      super.onDestroy();
      // Every source contestant gets index 1 when the fragment is destroyed.
      for (int i = 0; i < this.sourceVariants.size(); i++) {
         this.sourceVariants.get(i).setIndex(1);
      }
   }

   @Override public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         case R.id.info_variant:
            AppHelper.showInfoDialog(requireActivity(), this.variantConfig,
                   this.variantConfig.getInfo(), AppHelper.TYPE_DATA);
            return true;
         case R.id.send_variant:
            if (this.areAllVariantsValid()) {
               DialogFragment dialog = VoteSendDialog.newInstance(this.variantConfig, this.variantGroups);
               // getFragmentManager must return non-null here, or requireNonNull throws.
               dialog.show(Objects.requireNonNull(this.getFragmentManager()), "SendDialogFragment");
            }
            return true;
         default:
            return super.onOptionsItemSelected(item);
      }
   }

   @Override public void onTableActivated(int position) {
      this.variantsList.scrollToPosition(position);
   }

   @Override public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.bindViews(view);
      this.applyButtonColor();
      this.setupActionBar();
      this.setupRecyclerView();
      this.setupAddButton();
   }

   @Override public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Without this call the options menu callbacks above are never invoked.
      this.setHasOptionsMenu(true);
   }
}
