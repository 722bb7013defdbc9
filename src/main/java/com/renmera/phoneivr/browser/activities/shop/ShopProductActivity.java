/*
 * Shows one shop product and lets the user configure it and add it to the cart. onCreate looks up
 * the product from the intent id and binds the views. By product type it then builds either a
 * property spinner plus attribute checkboxes or radios (type 1), or one radio group per bundle
 * (other types), chaining each new view below the previous one through lastViewId. Selection
 * callbacks keep basePrice, fullPrice and discountedPrice in step and redraw both price lines for
 * the current count. onAddToCart lowers stock by the count, builds a cart item from the chosen
 * property, bundle options, attribute ids and comment, and stores it in
 * ShopActivity.cartItemsByShop.
 */
package com.renmera.phoneivr.browser.activities.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.utils.views.TextViewCounter;

import java.util.ArrayList;
import java.util.List;

import app.adapter.PropertySpinnerAdapter;
import app.base.ToolbarActivity;
import app.helpers.AppHelper;
import app.helpers.ImageLoader;

import app.shop2.CartManager;

import app.shop.menu.MenuFragment;
import products.ProductsFragment;

public class ShopProductActivity extends ToolbarActivity {

    /**
     * Shared listeners, so every dynamically added attribute radio or checkbox reports to the same
     * handler.
     */
    private final CompoundButton.OnCheckedChangeListener radioCheckListener = this::onRadioAttributeChanged;
    private final CompoundButton.OnCheckedChangeListener checkBoxListener = this::onCheckBoxAttributeChanged;
    /**
     * Each counter change is written back to the product, so the count is both the multiplier in
     * updatePriceViews and the amount onAddToCart subtracts from stock.
     */
    private final TextViewCounter.CounterListener counterListener = new TextViewCounter.CounterListener() {
        @Override
        public void onCountChanged(int count) {
            product.setCount(count);
            updatePriceViews();
        }

        @Override
        public void onIncremented() {
        }

        @Override
        public void onDecremented() {
        }
    };
    /**
     * Set while onAddToCart runs so that a nested call returns at once.
     */
    private boolean addingInProgress = false;
    /**
     * basePrice is the product or selected property price, fullPrice adds the attribute total to
     * it, and discountedPrice is fullPrice after recalculateDiscount; all three are per unit.
     */
    private double basePrice;
    private double discountedPrice = 0.0;
    private double fullPrice = 0.0;
    private CartManager product;
    private final List<CheckBox> checkBoxes = new ArrayList<>();
    private final List<RadioButton> radioButtons = new ArrayList<>();
    /**
     * Keyed by bundle id; a null value marks a bundle with no option chosen yet, which keeps the
     * add button disabled.
     */
    private final SparseArray<CartManager.SelectedOption> selectedOptions = new SparseArray<>();
    /**
     * Id of the property last picked in the spinner; it stays 0 when no property has been
     * selected.
     */
    private int selectedPropertyId;
    /**
     * Id of the view that the next dynamically added view is attached below; each add step
     * advances it.
     */
    private int lastViewId;
    private ImageView photoView;
    private TextView nameView;
    private TextView descriptionView;
    private TextView priceView;
    private TextView oldPriceView;
    private TextView ingredientsTitleView;
    private TextViewCounter counterView;
    private EditText commentInput;
    private Spinner propertiesSpinner;
    private Button addButton;
    private TextView propertiesTitleView;
    private ConstraintLayout contentLayout;
    private TextView bundleTitleView;
    private TextView outOfStockView;

    /**
     * Appends to checkBoxes in the same order as product.getAttributes(), which
     * getSelectedAttributeIds and onCheckBoxAttributeChanged rely on when they map a box back to
     * its attribute by index.
     */
    private void bindCheckBoxAttribute(CartManager.Attribute attribute, View attributeView) {
        CheckBox checkBox = attributeView.findViewById(R.id.checkBox);
        ((TextView) attributeView.findViewById(R.id.price)).setText(attribute.getPrice() + "");
        checkBox.setText(attribute.getName());
        checkBox.setOnCheckedChangeListener(checkBoxListener);
        // The row is inflated without a parent, so it needs explicit params; MATCH_CONSTRAINT
        // width stretches it between the start and end constraints set in addAttributeView.
        attributeView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        checkBoxes.add(checkBox);
    }

    /**
     * These rows are not placed in a RadioGroup, so onRadioAttributeChanged enforces the single
     * choice itself; index order again matches product.getAttributes().
     */
    private void bindRadioAttribute(CartManager.Attribute attribute, View attributeView) {
        RadioButton radioButton = attributeView.findViewById(R.id.radioButton);
        // Every inflated row carries the same R.id.radioButton, so a fresh id is needed for
        // onRadioAttributeChanged to tell the buttons apart by id.
        radioButton.setId(View.generateViewId());
        ((TextView) attributeView.findViewById(R.id.price)).setText(attribute.getPrice() + "");
        radioButton.setText(attribute.getName());
        radioButton.setOnCheckedChangeListener(radioCheckListener);
        attributeView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        radioButtons.add(radioButton);
    }

    private RadioButton createRadioButton(CartManager option) {
        RadioButton radioButton = new RadioButton(this);
        // RadioGroup tracks its checked child by id, so each button gets a unique one.
        radioButton.setId(View.generateViewId());
        radioButton.setText(option.getName());
        return radioButton;
    }

    private RadioGroup createRadioGroup() {
        RadioGroup radioGroup = new RadioGroup(this);
        radioGroup.setId(View.generateViewId());
        ViewGroup.MarginLayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.setMarginStart(AppHelper.dpToPx(16));
        params.setMarginEnd(AppHelper.dpToPx(16));
        radioGroup.setLayoutParams(params);
        // Added to the layout here so that the ConstraintSet cloned in addRadioGroupRow already
        // includes the group.
        contentLayout.addView(radioGroup);
        return radioGroup;
    }

    /**
     * Skips the null placeholders of bundles still without a choice; the result follows the
     * SparseArray's ascending bundle-id order.
     */
    private List<CartManager.SelectedOption> getSelectedOptions() {
        List<CartManager.SelectedOption> selectedOptions = new ArrayList<>();
        for (int i = 0; i < this.selectedOptions.size(); i++) {
            CartManager.SelectedOption value = this.selectedOptions.valueAt(i);
            if (value != null) {
                selectedOptions.add(value);
            }
        }
        return selectedOptions;
    }

    /**
     * Maps checked widgets back to attribute ids by position. Type 2 reads the checkboxes and any
     * other type reads the radio buttons, matching how addAttributeViews built them.
     */
    private List<Integer> getSelectedAttributeIds() {
        List<Integer> attributes = new ArrayList<>();
        int type = product.getAttributeType();

        if (type == 2) {
            for (int i = 0; i < checkBoxes.size(); i++) {
                if (checkBoxes.get(i).isChecked()) {
                    attributes.add(product.getAttributes().get(i).getId());
                }
            }
        } else {
            for (int i = 0; i < radioButtons.size(); i++) {
                if (radioButtons.get(i).isChecked()) {
                    attributes.add(product.getAttributes().get(i).getId());
                }
            }
        }

        return attributes;
    }

    private void hideIngredientsAndProperties() {
        ingredientsTitleView.setVisibility(View.GONE);
        propertiesSpinner.setVisibility(View.GONE);
        propertiesTitleView.setVisibility(View.GONE);
    }

    private void hidePropertyViews() {
        propertiesSpinner.setVisibility(View.GONE);
        propertiesTitleView.setVisibility(View.GONE);
    }

    /**
     * A missing extra falls back to id 0. The id is looked up in MenuFragment.cartItems with the
     * ProductsFragment entry as the second argument, and onCreate closes the screen if the result
     * is null.
     */
    private void readProductFromIntent() {
        Intent intent = getIntent();

        if (intent != null) {
            int productId = intent.getIntExtra("browser.activities.shop.extra.product.id", 0);
            product = MenuFragment.cartItems.get(productId, ProductsFragment.products.get(productId));
        }
    }

    /**
     * Enabled only when stock is left and every bundle has a selection; with no bundles the map
     * is empty and the loop leaves it enabled.
     */
    private void updateAddButtonState() {
        boolean enabled = product.getQuantity() > 0;

        for (int i = 0; i < selectedOptions.size(); i++) {
            if (selectedOptions.valueAt(i) == null) {
                enabled = false;
                break;
            }
        }

        addButton.setEnabled(enabled);
    }

    /**
     * Uncheck events from the group are ignored; the newly checked button stores its option for
     * the bundle, replacing any earlier choice.
     */
    private void onBundleOptionChecked(int bundleId, CartManager option, CompoundButton button, boolean checked) {
        if (!checked) {
            return;
        }
        selectedOptions.put(bundleId, new CartManager.SelectedOption(bundleId, option.getId()));
        updateAddButtonState();
    }

    /**
     * Checking one radio unchecks all the others; those uncheck callbacks return early at the next
     * test.
     */
    private void onRadioAttributeChanged(CompoundButton buttonView, boolean checked) {

        if (!checked) {
            return;
        }

        // Only the checked attribute's price counts: with prices 2, 3 and 5 and the second one
        // checked, the total is 3.
        double priceSum = 0;

        for (int i = 0; i < radioButtons.size(); i++) {
            if (radioButtons.get(i).getId() == buttonView.getId()) {
                priceSum += product.getAttributes().get(i).getPrice();
            } else {
                radioButtons.get(i).setChecked(false);
            }
        }

        setAttributesTotal(priceSum);
    }

    /**
     * Re-sums every checked box on each change, so unchecking needs no subtraction: boxes priced
     * 1.5 and 2 that are both checked give 3.5.
     */
    private void onCheckBoxAttributeChanged(CompoundButton buttonView, boolean checked) {
        double priceSum = 0;

        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) {
                priceSum += product.getAttributes().get(i).getPrice();
            }
        }

        setAttributesTotal(priceSum);
    }

    private void onAddToCart(View view) {
        if (addingInProgress) {
            return;
        }

        addingInProgress = true;

        // Stock is reduced locally by the chosen count before the item is built: quantity 5 and
        // count 2 leave 3, which then caps the counter.
        product.setQuantity(product.getQuantity() - product.getCount());

        CartManager option = product.createCartItem(selectedPropertyId, getSelectedOptions(), getSelectedAttributeIds(), commentInput.getText().toString());
        // The prices stored on the cart item are the per-unit values computed on this screen.
        option.setDiscountedPrice(discountedPrice);
        option.setFullPrice(fullPrice);

        ShopActivity.cartItemsByShop.put(option.getCartKey(), option);

        Toast.makeText(this, R.string.Added_to_the_Cart, Toast.LENGTH_SHORT).show();

        // The counter resets to 1 with the remaining stock as its cap, and updateAddButtonState
        // disables the button once stock reaches 0.
        counterView.setCount(1);
        counterView.setMaxCount(product.getQuantity());
        updateAddButtonState();

        updateStockStatus();

        // The stock line's visibility is managed only for type 1 products, as in onCreate.
        if (product.getType() == 1) {
            updateQuantityVisibility(product);
        }

        addingInProgress = false;
    }

    private void showDescription() {
        descriptionView.setText(product.getDescription());
    }

    private void loadProductPhoto() {
        ImageLoader.getInstance().loadImageOrGif(Definitions.baseUrls[Definitions.urlIndex] + product.getPhoto(), photoView);
    }

    private void showProductName() {
        nameView.setText(product.getName());
    }

    private void updatePriceViews() {
        // Both lines show the per-unit price times the count, and the old price is struck through.
        // For example, fullPrice 20, discountedPrice 15 and count 3 show 60 struck and 45.
        SpannableString spannableString = new SpannableString(ShopActivity.currency + " " + AppHelper.decimalFormat.format(fullPrice * product.getCount()));
        spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        oldPriceView.setText(spannableString);
        String priceText = ShopActivity.currency + " " + AppHelper.decimalFormat.format(discountedPrice * product.getCount());
        priceView.setText(priceText);
    }

    private void addAttributeView(CartManager.Attribute attribute, boolean radioChoice) {
        View attributeView;

        if (radioChoice) {
            // Inflated with a null parent; the bind methods then supply the layout params.
            attributeView = getLayoutInflater().inflate(R.layout.item_shop_product_attribute_radio, null);
            bindRadioAttribute(attribute, attributeView);
        } else {
            attributeView = getLayoutInflater().inflate(R.layout.item_shop_product_attribute, null);
            bindCheckBoxAttribute(attribute, attributeView);
        }

        // A generated id is needed because the ConstraintSet calls address views by id; the view
        // is added before clone so the set contains it.
        attributeView.setId(View.generateViewId());
        contentLayout.addView(attributeView);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(contentLayout);
        constraintSet.connect(attributeView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(attributeView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        // Hangs the row under the previous dynamic view, or under the section title for the first
        // row.
        constraintSet.connect(attributeView.getId(), ConstraintSet.TOP, lastViewId, ConstraintSet.BOTTOM);
        constraintSet.applyTo(contentLayout);

        lastViewId = attributeView.getId();
    }

    private void addAttributeViews() {
        // The attribute chain starts under the ingredients title.
        lastViewId = ingredientsTitleView.getId();
        List<CartManager.Attribute> attributes = product.getAttributes();
        int type = product.getAttributeType();

        // Type 2 builds checkboxes for multiple choice, and every other type builds radio rows for
        // single choice.
        if (type == 2) {
            for (int i = 0; i < attributes.size(); i++) {
                addAttributeView(attributes.get(i), false);
            }
        } else {
            for (int i = 0; i < attributes.size(); i++) {
                addAttributeView(attributes.get(i), true);
            }
        }

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(contentLayout);
        // Re-anchors the comment field under the last row so that it stays below the generated
        // list.
        constraintSet.connect(commentInput.getId(), ConstraintSet.TOP, lastViewId, ConstraintSet.BOTTOM);
        constraintSet.applyTo(contentLayout);
    }

    private RadioGroup addRadioGroupRow() {
        RadioGroup radioGroup = createRadioGroup();
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(contentLayout);
        constraintSet.connect(radioGroup.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(radioGroup.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(radioGroup.getId(), ConstraintSet.TOP, lastViewId, ConstraintSet.BOTTOM);
        constraintSet.applyTo(contentLayout);
        lastViewId = radioGroup.getId();
        return radioGroup;
    }

    private void addRadioOption(RadioGroup parentGroup, CartManager option, int bundleId) {
        RadioButton radioButton = createRadioButton(option);
        // The lambda captures the bundle id and option, so the shared handler knows which bundle
        // slot this button fills.
        radioButton.setOnCheckedChangeListener((btn, isChecked) -> onBundleOptionChecked(bundleId, option, btn, isChecked));
        parentGroup.addView(radioButton);
    }

    private void addBundleTitle(CartManager.ProductBundle bundle) {
        TextView titleView = createSectionTitleView();
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(contentLayout);
        constraintSet.connect(titleView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(titleView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(titleView.getId(), ConstraintSet.TOP, lastViewId, ConstraintSet.BOTTOM);
        constraintSet.applyTo(contentLayout);
        titleView.setText(bundle.getTitle());
        lastViewId = titleView.getId();
    }

    private void addBundleOptions(CartManager.ProductBundle bundle) {
        List<CartManager> options = bundle.getOptions();
        RadioGroup group = addRadioGroupRow();

        for (int i = 0; i < options.size(); i++) {
            addRadioOption(group, options.get(i), bundle.getId());
        }
    }

    private void addBundle(CartManager.ProductBundle bundle) {
        addBundleTitle(bundle);
        addBundleOptions(bundle);
        // The null placeholder keeps the add button disabled until this bundle has a choice; two
        // bundles with the same id would share one slot.
        selectedOptions.put(bundle.getId(), null);
    }

    private void addBundles() {
        // The bundle chain starts under the bundle section title.
        lastViewId = bundleTitleView.getId();
        List<CartManager.ProductBundle> bundles = product.getBundles();

        for (int i = 0; i < bundles.size(); i++) {
            addBundle(bundles.get(i));
        }

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(contentLayout);
        constraintSet.connect(commentInput.getId(), ConstraintSet.TOP, lastViewId, ConstraintSet.BOTTOM);
        constraintSet.applyTo(contentLayout);
    }

    private void updateStockStatus() {
        int quantity = product.getQuantity();

        if (quantity == 0) {
            outOfStockView.setTextColor(ContextCompat.getColor(outOfStockView.getContext(), R.color.outOfStockColor));
            outOfStockView.setText(R.string.Out_of_stock);
        } else {
            outOfStockView.setTextColor(ContextCompat.getColor(outOfStockView.getContext(), R.color.quantityColor));
            String quantityText = outOfStockView.getContext().getString(R.string.Quantity) + " " + quantity;
            outOfStockView.setText(quantityText);
        }
    }

    private void updateQuantityVisibility(CartManager product) {
        int quantityMode = product.getQuantityMode();

        // The stock line is shown only for quantity modes 0 and 2
        if (quantityMode == 0 || quantityMode == 2) {
            outOfStockView.setVisibility(View.VISIBLE);
        } else {
            outOfStockView.setVisibility(View.GONE);
        }
    }

    // Discount type 1 is a percentage, 2 a fixed amount, anything else means no discount
    private void recalculateDiscount() {
        // Worked cases: with fullPrice 20, type 1 and value 25 give 20 * 75 / 100 = 15, and type 2
        // and value 5 give 15.
        switch (product.getDiscountType()) {
            case 1:
                discountedPrice = fullPrice * (100 - product.getDiscountValue()) / 100d;
                break;
            case 2:
                discountedPrice = fullPrice - product.getDiscountValue();
                break;
            default:
                discountedPrice = fullPrice;
                break;
        }
    }

    /**
     * Replaces the attribute part instead of adding to it: basePrice 10 and an attribute total of
     * 3 give fullPrice 13.
     */
    private void setAttributesTotal(double attributesPrice) {
        fullPrice = basePrice + attributesPrice;
        recalculateDiscount();
        updatePriceViews();
    }

    /**
     * Sets an 8dp top margin and 16dp side margins, and adds the view to the layout before the
     * caller clones its ConstraintSet.
     */
    private TextView createSectionTitleView() {
        TextView titleView = new TextView(this);
        titleView.setId(View.generateViewId());
        ViewGroup.MarginLayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = AppHelper.dpToPx(8);
        params.setMarginStart(AppHelper.dpToPx(16));
        params.setMarginEnd(AppHelper.dpToPx(16));
        titleView.setLayoutParams(params);
        contentLayout.addView(titleView);
        return titleView;
    }

    /**
     * The spinner's selection sets the base price and the property id that is passed to
     * createCartItem.
     */
    public void setupPropertySpinner() {
        PropertySpinnerAdapter adapter = new PropertySpinnerAdapter(this, R.layout.item_shop_product_property, R.id.propertyName, product.getProperties());
        adapter.setItems(product.getProperties());
        propertiesSpinner.setAdapter(adapter);
        propertiesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                CartManager.Property property = product.getProperties().get(position);
                selectedPropertyId = property.getId();
                // Swaps the base part and keeps the attribute part: fullPrice 13 with basePrice 10
                // and a new property priced 12 gives 15, and basePrice becomes 12.
                fullPrice = fullPrice - basePrice + property.getPrice();
                basePrice = property.getPrice();
                recalculateDiscount();
                updatePriceViews();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_template);
        setContentLayout(R.layout.content_shop_product_details);
        super.onCreate(savedInstanceState);
        readProductFromIntent();

        // Without a product nothing can be bound, so the screen closes.
        if (product == null) {
            finish();
            return;
        }

        contentLayout = findViewById(R.id.topLayout);
        commentInput = findViewById(R.id.commentField);
        propertiesSpinner = findViewById(R.id.properties);
        propertiesTitleView = findViewById(R.id.propertiesTitle);
        photoView = findViewById(R.id.productPhoto);
        descriptionView = findViewById(R.id.description);
        nameView = findViewById(R.id.name);
        ingredientsTitleView = findViewById(R.id.ingredientsTitle);
        bundleTitleView = findViewById(R.id.bundleTitle);
        oldPriceView = findViewById(R.id.oldPrice);
        priceView = findViewById(R.id.price);
        counterView = findViewById(R.id.counter);
        addButton = findViewById(R.id.add);
        outOfStockView = (TextView) findViewById(R.id.outOfStock);
        updateStockStatus();
        ingredientsTitleView.setText(product.getIngredientsTitle());

        // Type 1 uses properties and attributes, and every other type uses bundles.
        if (product.getType() == 1) {
            bundleTitleView.setVisibility(View.GONE);

            if (product.getProperties().size() > 0) {
                setupPropertySpinner();
            } else {
                hidePropertyViews();
            }

            if (product.getAttributes().size() > 0) {
                addAttributeViews();
            } else {
                ingredientsTitleView.setVisibility(View.GONE);
            }

            updateQuantityVisibility(product);
        } else {
            hideIngredientsAndProperties();

            if (product.getBundles().size() > 0) {
                addBundles();
            } else {
                bundleTitleView.setVisibility(View.GONE);
            }

            // Bundle products start with the add button off until every bundle has a selection;
            // see updateAddButtonState.
            updateAddButtonState();
        }

        // Discount type 3 shows no struck-through old price.
        if (product.getDiscountType() == 3) {
            oldPriceView.setVisibility(View.GONE);
        }

        loadProductPhoto();
        showDescription();
        showProductName();
        // The counter starts at the product's stored count and is capped by the available stock.
        counterView.setCount(product.getCount());
        counterView.setMaxCount(product.getQuantity());
        counterView.setOnCounterChangedListener(counterListener);
        addButton.setOnClickListener((View v) -> onAddToCart(v));
        // Initial per-unit prices come from the product; later spinner, attribute and counter
        // events adjust them from here.
        basePrice = product.getFinalPrice();
        fullPrice = basePrice;
        discountedPrice = product.getDiscountedPrice();
        updatePriceViews();
    }
}
