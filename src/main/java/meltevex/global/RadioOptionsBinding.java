/*
 * Inflates or binds a LinearLayout that holds two icons, a titled options container with three
 * radio buttons and a RadioGroup, a summary text and a toolbar. inflate and inflateWithParent
 * inflate the layout resource detached, optionally add it to a parent, and hand the view to bind.
 * bind looks up ten children by ID in a fixed nested order. It builds the binding only when every
 * child is present; otherwise it throws and names the first one that is absent.
 */
package meltevex.global;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;

import resources.IdResources;
import resources.LayoutResources;

/**
 * A view binding wrapper for a layout containing radio options with icons and a toolbar.
 */
public final class RadioOptionsBinding implements ViewBinding {

      private final LinearLayout root;

      public final ImageView firstIcon;

      public final ImageView secondIcon;

      public final LinearLayout aacFeedbackComponentContainer;

      public final TextView aacFeedbackTitleText;

      public final MaterialRadioButton aacFeedbackNotRelevant;

      public final RadioGroup optionGroup;

      public final MaterialRadioButton aacFeedbackTooOften;

      public final TextView aacFeedbackDoneButton;

      public final MaterialRadioButton aacFeedbackOther;

      public final Toolbar toolbar;

      /**
       * The constructor maps generic parameters onto feedback names: firstOption goes to
       * aacFeedbackNotRelevant, secondOption to aacFeedbackTooOften, thirdOption to
       * aacFeedbackOther, optionSummary to aacFeedbackDoneButton and optionsLayout to
       * aacFeedbackComponentContainer.
       */
      private RadioOptionsBinding(LinearLayout root, ImageView firstIcon, ImageView secondIcon,
          LinearLayout optionsLayout, TextView optionsTitle, MaterialRadioButton firstOption,
          RadioGroup optionGroup, MaterialRadioButton secondOption, TextView optionSummary,
          MaterialRadioButton thirdOption, Toolbar toolbar) {
            this.root = root;
            this.firstIcon = firstIcon;
            this.secondIcon = secondIcon;
            this.aacFeedbackComponentContainer = optionsLayout;
            this.aacFeedbackTitleText = optionsTitle;
            this.aacFeedbackNotRelevant = firstOption;
            this.optionGroup = optionGroup;
            this.aacFeedbackTooOften = secondOption;
            this.aacFeedbackDoneButton = optionSummary;
            this.aacFeedbackOther = thirdOption;
            this.toolbar = toolbar;
      }

      public static RadioOptionsBinding inflate(LayoutInflater inflater) {
            // Without a parent the view is not attached, and no parent layout parameters are
            // applied during inflation.
            return inflateWithParent(inflater, null, false);
      }

      public static RadioOptionsBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent,
          boolean attachToParent) {
            // The view is inflated detached and added with addView below, so attachToParent true
            // needs a non-null parent.
            View view = inflater.inflate(LayoutResources.radioOptions, parent, false);
            if (attachToParent) {
                  parent.addView(view);
            }
            return bind(view);
      }

      public static RadioOptionsBinding bind(View view) {
            // The firstIcon ID constant is also the first lookup in ToastBinding and
            // ToolbarImagesBinding, so these layouts share one ID for that child.
            int id = IdResources.firstIcon;
            ImageView firstIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (firstIcon != null) {
                  id = IdResources.radioSecondIcon;
                  ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                  if (secondIcon != null) {
                        id = IdResources.radioOptionsLayout;
                        LinearLayout optionsLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                        if (optionsLayout != null) {
                              id = IdResources.radioOptionsTitle;
                              TextView optionsTitle = (TextView) ViewBindings.findChildViewById(view, id);
                              if (optionsTitle != null) {
                                    id = IdResources.radioFirstOption;
                                    MaterialRadioButton firstOption = (MaterialRadioButton) ViewBindings.findChildViewById(view, id);
                                    if (firstOption != null) {
                                          // The RadioGroup is looked up between the first and
                                          // second radio buttons; the lookup order only decides
                                          // which ID is reported when several children are
                                          // missing.
                                          id = IdResources.radioOptionGroup;
                                          RadioGroup optionGroup = (RadioGroup) ViewBindings.findChildViewById(view, id);
                                          if (optionGroup != null) {
                                                id = IdResources.radioSecondOption;
                                                MaterialRadioButton secondOption = (MaterialRadioButton) ViewBindings.findChildViewById(view, id);
                                                if (secondOption != null) {
                                                      id = IdResources.radioOptionSummary;
                                                      TextView optionSummary = (TextView) ViewBindings.findChildViewById(view, id);
                                                      if (optionSummary != null) {
                                                            id = IdResources.radioThirdOption;
                                                            MaterialRadioButton thirdOption = (MaterialRadioButton) ViewBindings.findChildViewById(view, id);
                                                            if (thirdOption != null) {
                                                                  id = IdResources.radioToolbar;
                                                                  Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
                                                                  if (toolbar != null) {
                                                                        // All ten children were found; the root is then cast
                                                                        // to LinearLayout, so a root of another type throws
                                                                        // ClassCastException at this point.
                                                                        return new RadioOptionsBinding((LinearLayout) view, firstIcon, secondIcon, optionsLayout, optionsTitle, firstOption, optionGroup, secondOption, optionSummary, thirdOption, toolbar);
                                                                  }
                                                            }
                                                      }
                                                }
                                          }
                                    }
                              }
                        }
                  }
            }
            // Reached on the first null lookup. For example, if everything except the toolbar is
            // found, id still holds radioToolbar, and that resource name is appended to the
            // message.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      }

      @Override
      public LinearLayout getRoot() {
            return root;
      }
}
