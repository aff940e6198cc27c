/*
 * Renders a date field as a one-row dropdown whose popup is a calendar, and keeps the chosen date
 * in shared card state as ISO date-time text. The constructor picks the first minimum-date and the
 * first maximum-date rules from the component's validations. onCreate builds the view holder,
 * restores the value from state or from the default, and writes it back. applyTheme styles the
 * holder and, on its first call, creates the inner DateAdapter, which draws the collapsed row and
 * the calendar popup. Each calendar change updates the selected date at once and passes the state
 * write through a throttle, and the save button closes the popup and validates.
 */
package com.torradex.actioncards.renderer.components;

import app.dropdown.DropdownViewHolder;
import app.style.model.BorderColorName;
import app.style.model.ComponentType;
import app.style.model.TextRole;
import app.style.model.ThemeStyler;
import app.style.model.TypographyStyle;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.feed.validation.MaxDateValidation;
import app.feed.validation.MinDateValidation;
import app.feed.validation.ValidationRule;

import com.torradex.actioncards.feed.data.model.Validation;
import com.torradex.actioncards.renderer.components.attributes.ComponentAttributes;
import com.torradex.actioncards.renderer.components.attributes.DatePickerAttributes;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;
import kotlin.text.StringsKt;

import lombok.SneakyThrows;

import java.time.LocalDateTime;
import java.time.ZoneId;

import resources.IdResources;
import resources.LayoutResources;

import java.time.format.DateTimeFormatter;

import logging.Logger;

import util.ImageTransform;
import util.Throttle;

import state.StateManager;

@Keep
public final class DatePicker extends ValidatableComponent<LocalDateTime> {
    /**
     * Selected date, with the time set to midnight when it is picked from the calendar; null means
     * nothing is chosen yet, and the collapsed row then shows the placeholder.
     */
    private LocalDateTime currentSelectedDate;

    /**
     * First MinDateValidation among the validations, or null; its attributes supply the calendar's
     * lower bound, just as maxDate supplies the upper one.
     */
    private final ValidationRule minDate;

    private final ValidationRule maxDate;

    private DatePickerAttributes props;

    private final boolean isStacked;

    /**
     * Created by the first applyTheme call and null before it.
     */
    private DateAdapter adapter;

    /**
     * View holder built in onCreate; every method that touches views needs onCreate to have run
     * first.
     */
    private DropdownViewHolder _binding;
    
    public DatePicker(ComponentAttributes attributes) {
        super(attributes);
        this.props = new DatePickerAttributes(attributes);
        // Exact match on the format string; any other value, including null, gives the inline
        // layout and styles.
        this.isStacked = Objects.equals(this.getProps().getFormat(), "stacked");

        // Scans for the first MinDateValidation; if none exists, element ends as null, so minDate
        // stays null and no lower bound is applied.
        Iterator<ValidationRule> minIterator = attributes.getValidations().iterator();

        Object element;
        do {
            if (!minIterator.hasNext()) {
                element = null;
                break;
            }

            element = minIterator.next();
        } while(!(element instanceof MinDateValidation));

        this.minDate = (ValidationRule)element;
        Iterator<ValidationRule> maxIterator = attributes.getValidations().iterator();

        // The reset is needed because element may still hold the minimum rule from the previous
        // search.
        element = null;
        while(maxIterator.hasNext()) {
            Object candidate = maxIterator.next();
            if (candidate instanceof MaxDateValidation) {
                element = candidate;
                break;
            }
        }

        this.maxDate = (ValidationRule)element;
    }

    public final LocalDateTime getCurrentSelectedDate() {
        return this.currentSelectedDate;
    }

    public final void setCurrentSelectedDate(LocalDateTime currentSelectedDate) {
        this.currentSelectedDate = currentSelectedDate;
    }


    public final DatePickerAttributes getProps() {
        return this.props;
    }

    public final void setProps(DatePickerAttributes props) {
        this.props = props;
    }


    /**
     * Null or blank input yields null, meaning no selection; other text must be a full ISO
     * date-time with a time part, otherwise parse throws and onCreate catches it.
     */
    private final LocalDateTime convertISODate(String rawVal) {
        return rawVal != null && !StringsKt.isBlank(rawVal) ? LocalDateTime.parse(rawVal, DateTimeFormatter.ISO_DATE_TIME) : null;
    }

    private final DropdownViewHolder getBinding() {
        return this._binding;
    }

    private final void renderThumbnail() {
        if (!StringsKt.isBlank(this.getProps().getThumbnailSrc())) {
            // Picasso loads the thumbnail, applies the ImageTransform, skips the fade-in and
            // resizes to the thumbnail view's current width and height before displaying it there.
            this.getPicasso().load(this.getProps().getThumbnailSrc()).transform(new ImageTransform(10)).noFade().resize(this.getBinding().getDropdownThumbnail().getWidth(), this.getBinding().getDropdownThumbnail().getHeight()).into(this.getBinding().getDropdownThumbnail());
        }

    }

    private final void setupAdapter(ThemeStyler theme) {
        // The adapter takes the shared state manager so calendar changes can be written to card
        // state.
        DateAdapter dateAdapter = new DateAdapter(getStateManager(), theme);
        this.adapter = dateAdapter;
        this.getBinding().getDropdownSpinner().setAdapter(dateAdapter);
    }

    private final void updateThumbVisibility() {
        if (!StringsKt.isBlank(this.getProps().getThumbnailSrc())) {
            this.getBinding().getDropdownThumbnail().setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void applyTheme(ThemeStyler theme) {
        // Styles the arrow icon and border with dropdown colors and the error text with error
        // typography, then creates the adapter on the first call or restyles the existing one so
        // its rows redraw.
        super.applyTheme(theme);
        ImageView dropdownArrow = this.getBinding().getDropdownOpenIcon();
        ComponentType dropdown = ComponentType.dropdown;
        dropdownArrow.setColorFilter(theme.getIconColor(dropdown), PorterDuff.Mode.SRC_IN);
        this.getBinding().getDropdownOpenIcon().setColorFilter(theme.getIconColor(dropdown), PorterDuff.Mode.SRC_IN);
        this.getBinding().getRoot().findViewById(IdResources.dropdownBorder).setBackgroundColor(theme.getBorderColor(BorderColorName.component));
        theme.applyTextStyling(this.getBinding().getDropdownErrorMessage(), TypographyStyle.error, TextRole.error, false);
        DateAdapter currentAdapter = this.adapter;
        if (currentAdapter == null) {
            this.setupAdapter(theme);
        } else {
            currentAdapter.updateTheme(theme);
        }
    }

    @Override
    public void displayValidationErrors(String errorMessage) {
        this.getBinding().getDropdownErrorMessage().setVisibility(View.VISIBLE);
        this.getBinding().getDropdownErrorMessage().setText((CharSequence)errorMessage);
    }

    @Override
    public void hideValidationErrors() {
        this.getBinding().getDropdownErrorMessage().setVisibility(View.GONE);
    }

    @Override
    public LocalDateTime getValue() {
        // Same field as getCurrentSelectedDate, so validation sees null when nothing is selected.
        return this.currentSelectedDate;
    }

    @Override
    public void onAttributesUpdate(ComponentAttributes newAttributes) {
        // Props are rebuilt from the new attributes, but the date rules and isStacked fixed in the
        // constructor are not recomputed; only the thumbnail is refreshed here.
        this.setProps(new DatePickerAttributes(newAttributes));
        this.renderThumbnail();
        this.updateThumbVisibility();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this._binding = DropdownViewHolder.Factory.create(getLayoutInflater(), null, false, false);
        // State is looked up by card instance id and field name; a stored value that is not a
        // String counts as absent and falls back to the default value.
        Object storedValue = this.getStateManager().getCardState(this.getAttributes().getCardInstanceId()).getValues().get(this.getProps().getName());
        if (!(storedValue instanceof String)) {
            storedValue = null;
        }

        String rawDateVal = (String)storedValue;
        if (rawDateVal == null) {
            rawDateVal = this.getProps().getDefaultValue();
        }

        LocalDateTime selectedDate;
        // Text that fails to parse is logged and replaced with the current date-time, while null
        // input stays null.
        try {
            selectedDate = this.convertISODate(rawDateVal);
        } catch (Exception e) {
            Logger.logException(e);
            selectedDate = LocalDateTime.now();
        }

        this.currentSelectedDate = selectedDate;
        // Writes the normalised ISO text back so state holds a value before the picker is opened;
        // a null selection writes nothing.
        if (this.currentSelectedDate != null) this.getStateManager().setValue(this.getProps().getCardId(), this.getProps().getName(), this.currentSelectedDate.format(DateTimeFormatter.ISO_DATE_TIME));
        // A tap anywhere on the row opens the spinner.
        this.getBinding().getRoot().setOnClickListener((view) -> {
            getBinding().getDropdownSpinner().performClick();
        });
    }

    @Override
    public View render() {
        // Makes the thumbnail visible when a source is set; this call never hides it.
        this.updateThumbVisibility();
        return this.getContainerView();
    }

    @Override
    public void componentDidRender(View rootView) {
        super.componentDidRender(rootView);
        // The thumbnail is loaded after render so the view's size can be used for resizing.
        this.renderThumbnail();
    }

    @Override
    public View getContainerView() {
        return this.getBinding().getRoot();
    }

    /**
     * Single-row spinner adapter: getView draws the collapsed row with the label and the formatted
     * date, and getDropDownView draws the calendar popup with its save button, reading and writing
     * the enclosing picker's date and bounds.
     */
    public final class DateAdapter extends BaseAdapter {
        private final StateManager stateManager;

        private ThemeStyler theme;
    
        private final Throttle throttle;

        public DateAdapter(StateManager stateManager, ThemeStyler theme) {
            super();
            this.stateManager = stateManager;
            this.theme = theme;
            // One throttle, built with 600, is shared by every calendar change from this adapter.
            this.throttle = new Throttle(600L);
        }
    
        private final void updateSelectedDate(int year, int monthOfYear, int dayOfMonth) {
            // Android's calendar numbers months 0 to 11, so one is added: picking the third month
            // arrives as 2 and is stored as month 3 at midnight.
            DatePicker.this.setCurrentSelectedDate(LocalDateTime.of(year, monthOfYear + 1, dayOfMonth, 0, 0, 0));
            // The throttle is given the state write plus a callback that calls
            // notifyDataSetChanged so the collapsed row redraws with the new date.
            this.throttle.execute(() -> {
                stateManager.setValue(DatePicker.this.getProps().getCardId(), DatePicker.this.getProps().getName(), DatePicker.this.getCurrentSelectedDate().format(DateTimeFormatter.ISO_DATE_TIME));
            }, () -> {
                notifyDataSetChanged();
                return Unit.INSTANCE;
            });
        }
    
        private final String formatDate(LocalDateTime date) {
            // Two-digit day, month abbreviation in the default locale, four-digit year.
            return date.format(DateTimeFormatter.ofPattern("dd MMM yyyy"));
        }
    
        // Closes the open spinner popup through Spinner's non-public onDetachedFromWindow.
        @SneakyThrows
        private final void dismissSpinner(Spinner spinner) {
            Class<Spinner> spinnerClass = Spinner.class;
            // getDeclaredMethod searches only Spinner's own methods; a reflective failure is
            // rethrown unchecked through SneakyThrows.
            Method m = spinnerClass.getDeclaredMethod("onDetachedFromWindow");
            m.setAccessible(true);
            m.invoke(spinner);
        }

        public final void updateTheme(ThemeStyler theme) {
            // Storing the new styler and notifying makes getView run again.
            this.theme = theme;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // One row only: the spinner holds no real options, because the popup itself is the
            // calendar.
            return 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0L;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // The popup layout is reused when offered, but bounds, the initial date and listeners
            // are applied again on every call.
            View layout = convertView != null ? convertView : DatePicker.this.getLayoutInflater().inflate(LayoutResources.datePickerDropdown, parent, false);
            
            android.widget.DatePicker datePicker = layout.findViewById(IdResources.datePicker);
            Button saveBtn = layout.findViewById(IdResources.saveButton);
            ValidationRule minRule = DatePicker.this.minDate;
            Validation minValidation;
            Map<String, Object> minAttributes;
            Object minValue;
            // Null-safe walk from rule to validation to its attribute map; any missing link leaves
            // minValue null.
            if (minRule != null && (minValidation = minRule.getValidation()) != null && (minAttributes = minValidation.getAttributes()) != null) {
                minValue = minAttributes.get("minimumDate");
            } else {
                minValue = null;
            }

            // String.valueOf turns a missing value into the text null, which then fails to parse.
            String minDateStr = String.valueOf(minValue);
            
            if (DatePicker.this.minDate != null) {
                try {
                    LocalDateTime tmin = LocalDateTime.parse(minDateStr, DateTimeFormatter.ISO_DATE_TIME);
                    // The bound becomes epoch milliseconds in the device time zone because
                    // setMinDate takes milliseconds: 86,400 seconds after the epoch becomes
                    // 86,400,000. A parse failure is logged and leaves no lower bound.
                    long min = tmin.atZone(ZoneId.systemDefault()).toEpochSecond() * (long)1000;
                    datePicker.setMinDate(min);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }

            ValidationRule maxRule = DatePicker.this.maxDate;
            Validation maxValidation;
            Map<String, Object> maxAttributes;
            Object maxValue;
            if (maxRule != null && (maxValidation = maxRule.getValidation()) != null && (maxAttributes = maxValidation.getAttributes()) != null) {
                maxValue = maxAttributes.get("maximumDate");
            } else {
                maxValue = null;
            }
    
            String maxDateStr = String.valueOf(maxValue);
            // Same parsing and conversion for the upper bound through setMaxDate.
            if (DatePicker.this.maxDate != null) {
                try {
                    LocalDateTime tmax = LocalDateTime.parse(maxDateStr, DateTimeFormatter.ISO_DATE_TIME);
                    long max = tmax.atZone(ZoneId.systemDefault()).toEpochSecond() * (long)1000;
                    datePicker.setMaxDate(max);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }

            LocalDateTime initialDate;
            initialDate = DatePicker.this.getCurrentSelectedDate();
            if (initialDate == null) {
                // With no selection, the calendar opens on the current date.
                initialDate = LocalDateTime.now();
            }

            // The calendar month is zero-based, hence the minus one; the listener feeds each
            // change into updateSelectedDate.
            datePicker.init(initialDate.getYear(), initialDate.getMonthValue() - 1, initialDate.getDayOfMonth(), (view, year, monthOfYear, dayOfMonth) -> {
                updateSelectedDate(year, monthOfYear, dayOfMonth);
            });
            saveBtn.setOnClickListener((v) -> {
                // Closes the popup before validating the stored value.
                dismissSpinner(getBinding().getDropdownSpinner());
                validate();
            });
            // Records the date shown on open, so opening the popup alone stores a selection, even
            // when it falls back to the current date.
            updateSelectedDate(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            return layout;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View listItemView;
            // The stacked format uses its own row layout.
            int listItemLayout = DatePicker.this.isStacked ? LayoutResources.dropdownItemStacked : LayoutResources.dropdownItem;
    
            TextView optionTitle;
            listItemView = convertView == null ? DatePicker.this.getLayoutInflater().inflate(listItemLayout, parent, false) : convertView;
            // Text and styling are set only when a row is freshly inflated; a reused convertView
            // is returned unchanged.
            if (convertView == null) {
                optionTitle = listItemView.findViewById(IdResources.optionTitle);
                TextView optionLabel = listItemView.findViewById(IdResources.optionLabel);
                optionLabel.setText(DatePicker.this.getProps().getLabel());
                // The placeholder shows until a date is selected, after which the formatted date
                // replaces it.
                optionTitle.setText(DatePicker.this.getProps().getPlaceholder());
                if (DatePicker.this.getCurrentSelectedDate() != null) {
                    optionTitle.setText(formatDate(DatePicker.this.getCurrentSelectedDate()));
                }

                // Stacked rows use pinned style for the label and primary for the date; inline
                // rows use primary for the label and secondary for the date.
                TypographyStyle labelStyle = DatePicker.this.isStacked ? TypographyStyle.pinned : TypographyStyle.primary;
                TextRole labelRole = DatePicker.this.isStacked ? TextRole.pinned : TextRole.primary;
                TypographyStyle titleStyle = DatePicker.this.isStacked ? TypographyStyle.primary : TypographyStyle.secondary;
                TextRole titleRole = DatePicker.this.isStacked ? TextRole.primary : TextRole.secondary;

                this.theme.applyTextStyling(optionLabel, labelStyle, labelRole, false);
                this.theme.applyTextStyling(optionTitle, titleStyle, titleRole, false);
                // Without a thumbnail, the row drops its padding.
                if (StringsKt.isBlank(DatePicker.this.getProps().getThumbnailSrc())) {
                    listItemView.setPadding(0, 0, 0, 0);
                }
            }

            return listItemView;
        }
    }

}
