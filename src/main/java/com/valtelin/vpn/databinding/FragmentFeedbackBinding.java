/*
 * Gives typed access to the form in the fragment_feedback layout: three XlntEditTextView inputs,
 * an issue-type Spinner and six text views, all under a ConstraintLayout root. Either inflate
 * method creates the hierarchy detached and hands it to bind, which resolves each id in a fixed
 * order and constructs the binding only when all ten are found. The fields are final and non-null,
 * so callers can attach listeners or read input right after binding without null checks. A layout
 * missing any of these ids makes bind throw a NullPointerException naming that id rather than
 * return a partial binding.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;
import com.valtelin.vpn.lib.widget.XlntEditTextView;

public final class FragmentFeedbackBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot with its ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final XlntEditTextView edtFeedbackContent;

  @NonNull
  public final XlntEditTextView edtFeedbackEmailContent;

  @NonNull
  public final XlntEditTextView edtFeedbackTitleContent;

  @NonNull
  public final Spinner spinnerFeedbackIssueType;

  @NonNull
  public final TextView tvFeedbackCommit;

  @NonNull
  public final TextView tvFeedbackContentLabel;

  @NonNull
  public final TextView tvFeedbackEmail;

  @NonNull
  public final TextView tvFeedbackIssueType;

  @NonNull
  public final TextView tvGoBack;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after every argument has passed its null check.
   */
  private FragmentFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull XlntEditTextView edtFeedbackContent,
      @NonNull XlntEditTextView edtFeedbackEmailContent,
      @NonNull XlntEditTextView edtFeedbackTitleContent,
      @NonNull Spinner spinnerFeedbackIssueType, @NonNull TextView tvFeedbackCommit,
      @NonNull TextView tvFeedbackContentLabel, @NonNull TextView tvFeedbackEmail,
      @NonNull TextView tvFeedbackIssueType, @NonNull TextView tvGoBack, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.edtFeedbackContent = edtFeedbackContent;
    this.edtFeedbackEmailContent = edtFeedbackEmailContent;
    this.edtFeedbackTitleContent = edtFeedbackTitleContent;
    this.spinnerFeedbackIssueType = spinnerFeedbackIssueType;
    this.tvFeedbackCommit = tvFeedbackCommit;
    this.tvFeedbackContentLabel = tvFeedbackContentLabel;
    this.tvFeedbackEmail = tvFeedbackEmail;
    this.tvFeedbackIssueType = tvFeedbackIssueType;
    this.tvGoBack = tvGoBack;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the returned root is unattached and has no parent-derived layout params.
   */
  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToRoot false keeps the inflater's return value the inflated root rather than the
   * parent, which bind needs; the manual addView gives the attach behaviour, and a true flag with
   * a null parent throws NullPointerException.
   */
  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedbackBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.edt_feedback_content;
      // findChildViewById searches below rootView and the result is cast to the declared type, so
      // a view with this id but a different class fails here with ClassCastException.
      XlntEditTextView edtFeedbackContent = ViewBindings.findChildViewById(rootView, id);
      if (edtFeedbackContent == null) {
        break missingId;
      }

      id = R.id.edt_feedback_email_content;
      XlntEditTextView edtFeedbackEmailContent = ViewBindings.findChildViewById(rootView, id);
      if (edtFeedbackEmailContent == null) {
        break missingId;
      }

      id = R.id.edt_feedback_title_content;
      XlntEditTextView edtFeedbackTitleContent = ViewBindings.findChildViewById(rootView, id);
      if (edtFeedbackTitleContent == null) {
        break missingId;
      }

      id = R.id.spinner_feedback_issue_type;
      Spinner spinnerFeedbackIssueType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFeedbackIssueType == null) {
        break missingId;
      }

      id = R.id.tv_feedback_commit;
      TextView tvFeedbackCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackCommit == null) {
        break missingId;
      }

      id = R.id.tv_feedback_content_label;
      TextView tvFeedbackContentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackContentLabel == null) {
        break missingId;
      }

      id = R.id.tv_feedback_email;
      TextView tvFeedbackEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackEmail == null) {
        break missingId;
      }

      id = R.id.tv_feedback_issue_type;
      TextView tvFeedbackIssueType = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackIssueType == null) {
        break missingId;
      }

      id = R.id.tv_go_back;
      TextView tvGoBack = ViewBindings.findChildViewById(rootView, id);
      if (tvGoBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout.
      return new FragmentFeedbackBinding((ConstraintLayout) rootView, edtFeedbackContent,
          edtFeedbackEmailContent, edtFeedbackTitleContent, spinnerFeedbackIssueType,
          tvFeedbackCommit, tvFeedbackContentLabel, tvFeedbackEmail, tvFeedbackIssueType, tvGoBack,
          tvTitle);
    }
    // id still holds the value set just before the break; e.g. if only tv_go_back is absent, the
    // first eight lookups pass and the message names tv_go_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
