/*
 * Renders a time-of-day input as a one-row dropdown whose popup holds an Android TimePicker, and
 * mirrors the chosen time into the card's state manager as ISO local time text. onCreate must run
 * first: it builds the view binding, seeds the time from a stored value or a rounded-up current
 * time, and writes that time back to state. applyTheme then creates the inner adapter on its first
 * call and restyles it on later ones. The adapter reads and writes the outer selectedHours,
 * selectedMinutes and hoursAndMinutes fields, so the row, the popup and getValue all share one
 * selected time.
 */
package com.torradex.actioncards.renderer.components;

import app.dropdown.DropdownViewHolder;
import app.style.model.BorderColorName;
import app.style.model.ComponentType;
import app.style.model.TextRole;
import app.style.model.ThemeStyler;
import app.style.model.TypographyStyle;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import kotlin.Unit;

import state.StateManager;

import java.time.format.DateTimeFormatter;

import timing.Debouncer;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.torradex.actioncards.renderer.components.attributes.ComponentAttributes;
import com.torradex.actioncards.renderer.components.attributes.DatePickerAttributes;

import java.util.Calendar;

import java.time.LocalTime;

import resources.IdResources;
import resources.LayoutResources;

@Keep
public final class TimePicker extends ValidatableComponent<LocalTime> {
    /**
     * Parsed once from the component attributes; the same instance is handed to the adapter, so
     * the name and card id match between the onCreate state write and later writes from the popup.
     */
    private final DatePickerAttributes props;
    private DropdownViewHolder _binding;
    /**
     * Holds the moment the component was constructed until onCreate adjusts it; its hour and
     * minute become the initial selection.
     */
    private final Calendar rightNow = Calendar.getInstance();
    /**
     * Hour 0 to 23 and minute 0 to 59 of the current selection, read by the adapter to fill the
     * row text and to seed the popup picker.
     */
    private int selectedHours;
    private int selectedMinutes;
    /**
     * The selection as a LocalTime; getValue returns it for validation, and it stays null until
     * onCreate sets it.
     */
    public LocalTime hoursAndMinutes;
    private TimePickerAdapter adapter;

    public TimePicker(ComponentAttributes attributes) {
        super(attributes);
        Intrinsics.checkNotNullParameter(attributes, "attributes");
        props = new DatePickerAttributes(attributes);
    }

    /**
     * Sets up the adapter for the dropdown spinner
     */
    private void setupAdapter(ThemeStyler theme) {
        adapter = new TimePickerAdapter(getStateManager(), props, theme);
        // Needs the binding, so this only works once onCreate has run.
        getBinding().getDropdownSpinner().setAdapter(adapter);
    }

    private DropdownViewHolder getBinding() {
        // Throws if onCreate has not built the binding yet, so render, getContainerView and
        // applyTheme all depend on onCreate running first.
        Intrinsics.checkNotNull(_binding);
        return _binding;
    }

    @Override
    public View render() {
        return getContainerView();
    }

    @Override
    public View getContainerView() {
        return getBinding().getRoot();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this._binding = DropdownViewHolder.Factory.create(
                getLayoutInflater(), null, false, false);

        // Round up to the nearest 15 minute interval
        int minutesRounded = (int) (Math.ceil((rightNow.get(Calendar.MINUTE) + 5) / 15.0) * 15);
        // Clearing the minute field and then adding the rounded count lets a result of 60 carry
        // into the next hour, so 10:55 becomes 11:00.
        rightNow.clear(Calendar.MINUTE);
        rightNow.add(Calendar.MINUTE, minutesRounded);

        // Check if a value was entered from the state manager
        Object stored = getStateManager()
                .getCardState(getAttributes().getCardInstanceId())
                .getValues()
                .get(props.getName());
        // Only a String entry is used; a missing or non-String entry keeps the rounded current
        // time.
        String value = stored instanceof String ? (String) stored : null;
        if (value != null) {
            // LocalTime.parse expects ISO text such as 14:30 or 14:30:00 and throws
            // DateTimeParseException on anything else; the stored time replaces the rounded hour
            // and minute.
            LocalTime time = LocalTime.parse(value);
            rightNow.set(Calendar.HOUR_OF_DAY, time.getHour());
            rightNow.set(Calendar.MINUTE, time.getMinute());
        }

        selectedHours = rightNow.get(Calendar.HOUR_OF_DAY);
        selectedMinutes = rightNow.get(Calendar.MINUTE);
        // The state write that follows formats this with ISO_LOCAL_TIME, so 9:30 is stored as
        // 09:30:00, the same form the popup listener writes.
        setHoursAndMinutes(LocalTime.of(selectedHours, selectedMinutes));

        // Add default value to state manager
        getStateManager().setValue(
                getAttributes().getCardInstanceId(),
                props.getName(),
                getHoursAndMinutes().format(DateTimeFormatter.ISO_LOCAL_TIME));

        // Tapping anywhere on the root opens the spinner's popup, which is built by
        // getDropDownView.
        getBinding().getRoot().setOnClickListener(view -> {
            getBinding().getDropdownSpinner().performClick();
        });

    }

    @Override
    public void applyTheme(ThemeStyler theme) {
        Intrinsics.checkNotNullParameter(theme, "theme");
        super.applyTheme(theme);

        getBinding().getDropdownOpenIcon().setColorFilter(
                theme.getIconColor(ComponentType.dropdown),
                PorterDuff.Mode.SRC_IN);

        getBinding().getRoot().findViewById(IdResources.dropdownBorder)
                .setBackgroundColor(theme.getBorderColor(BorderColorName.component));

        theme.applyTextStyling(
                getBinding().getDropdownErrorMessage(),
                TypographyStyle.error,
                TextRole.error,
                false);

        // The first theme call builds the adapter with that theme; later calls only swap the theme
        // and refresh the row.
        if (adapter == null) {
            setupAdapter(theme);
        } else {
            adapter.updateTheme(theme);
        }
    }

    @Override
    public LocalTime getValue() {
        // validate in the base class passes this to each rule.
        return getHoursAndMinutes();
    }

    @Override
    public void displayValidationErrors(String error) {
        Intrinsics.checkNotNullParameter(error, "errorMessage");
    }

    @Override
    public void hideValidationErrors() {
    }

    public final LocalTime getHoursAndMinutes() {
        return hoursAndMinutes;
    }

    public final void setHoursAndMinutes(LocalTime hoursAndMinutes) {
        Intrinsics.checkNotNullParameter(hoursAndMinutes, "<set-?>");
        this.hoursAndMinutes = hoursAndMinutes;
    }

    public final DatePickerAttributes getProps() {
        return this.props;
    }

    /**
     * Non-static inner class: it reads and writes the outer selection fields and uses the outer
     * layout inflater, so it works only with the TimePicker that created it.
     */
    public final class TimePickerAdapter extends BaseAdapter {
        private final StateManager stateManager;
        private final DatePickerAttributes props;
        private ThemeStyler theme;
        private final Debouncer debouncer;

        public TimePickerAdapter(StateManager stateManager, DatePickerAttributes props, ThemeStyler theme) {
            super();
            Intrinsics.checkNotNullParameter(stateManager, "stateManager");
            Intrinsics.checkNotNullParameter(props, "props");
            Intrinsics.checkNotNullParameter(theme, "theme");
            this.stateManager = stateManager;
            this.props = props;
            this.theme = theme;
            // One Debouncer, created with 300, is shared by every time-change event from the
            // popup.
            this.debouncer = new Debouncer(300);
        }

        public void updateTheme(ThemeStyler theme) {
            Intrinsics.checkNotNullParameter(theme, "theme");
            this.theme = theme;
            // Refreshing makes the spinner request its views again.
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A single row: the spinner shows only the current time, not a list of options.
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            final int layoutDatePickerTextItem = LayoutResources.datePickerTextItem;

            View listItemView;
            if (convertView == null) {
                listItemView = getLayoutInflater().inflate(layoutDatePickerTextItem, parent, false);
            } else {
                listItemView = convertView;
            }

            // Text, styling and padding are applied only to a newly inflated view; a passed-in
            // convertView is returned unchanged.
            if (convertView == null) {
                TextView optionTitle = listItemView.findViewById(IdResources.optionTitle);
                TextView optionLabel = listItemView.findViewById(IdResources.optionLabel);

                optionLabel.setText(props.getLabel());
                // Shows the shared selection in 12-hour form, so 14:05 appears as 2:05 PM.
                optionTitle.setText(formatTime(selectedHours, selectedMinutes));

                theme.applyTextStyling(
                        optionLabel,
                        TypographyStyle.primary,
                        TextRole.primary,
                        false);
                theme.applyTextStyling(
                        optionTitle,
                        TypographyStyle.secondary,
                        TextRole.secondary,
                        false);

                // With no thumbnail the row's padding is removed.
                if (StringsKt.isBlank(props.getThumbnailSrc())) {
                    listItemView.setPadding(0, 0, 0, 0);
                }
            }

            return listItemView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");

            View layout = convertView;
            if (convertView == null) {
                // Inflated only when no view is passed in; the hour, minute and listener below are
                // still reset on every call.
                layout = getLayoutInflater().inflate(LayoutResources.timePickerDropdown, parent, false);
            }

            android.widget.TimePicker timePicker = layout.findViewById(IdResources.timePickerView);
            // Seeds the picker with the shared selection so reopening the popup shows the last
            // chosen time.
            timePicker.setCurrentHour(selectedHours);
            timePicker.setCurrentMinute(selectedMinutes);

            // Each change hands the Debouncer two actions: one copies the hour and minute into the
            // outer selection fields, the other refreshes the row, stores the LocalTime and writes
            // it to state as ISO text.
            timePicker.setOnTimeChangedListener((view, hourOfDay, minute) ->
                    debouncer.debounce(() -> {
                        selectedHours = hourOfDay;
                        selectedMinutes = minute;
                    }, () -> {
                        notifyDataSetChanged();
                        setHoursAndMinutes(LocalTime.of(hourOfDay, minute));
                        // props.getCardId() holds the card instance id, so this overwrites the
                        // same state entry onCreate wrote.
                        stateManager.setValue(
                                props.getCardId(),
                                props.getName(),
                                getHoursAndMinutes().format(DateTimeFormatter.ISO_LOCAL_TIME));
                        return Unit.INSTANCE;
                    }));

            Intrinsics.checkNotNullExpressionValue(layout, "layout");
            return layout;
        }

        private String formatTime(int hours, int minutes) {
            String amOrPm = hours >= 12 ? "PM" : "AM";
            // Maps 0 to 12, shifts 13 to 23 down by 12 and keeps 1 to 12: 0:07 gives 12:07 AM,
            // 12:30 gives 12:30 PM, 18:05 gives 6:05 PM.
            int displayHours = hours > 12 ? hours - 12 : (hours == 0 ? 12 : hours);
            // Pads minutes to two digits, so 5 becomes 05.
            String displayMinutes = String.format("%02d", minutes);
            return displayHours + ":" + displayMinutes + " " + amOrPm;
        }
    }
}
