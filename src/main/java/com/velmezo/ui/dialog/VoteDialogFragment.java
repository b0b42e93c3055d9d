/*
 * Rating dialog with five star buttons, a confirm button and an exit button, all routed through
 * one onClick. A star tap only fills the stars up to the tapped one, changes the caption and logs
 * which star was pressed; the chosen rating is not stored or passed on. Confirm opens the app's
 * store page and dismisses the dialog, and exit simply dismisses it. The only_for_samsumg_store
 * boolean resource picks both the store link and the message text, and every press is logged to
 * Firebase Analytics before it acts.
 */
package com.velmezo.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import binding.DialogFragmentVoteBinding;

import com.velmezo.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;

public class VoteDialogFragment extends DialogFragment implements View.OnClickListener {

    private DialogFragmentVoteBinding binding;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onClick(View view) {
        if (view == binding.btnConfirm) {
            firebaseAnalytics.logEvent("press_btn_vote_confirm", null);
            String url = "https://play.google.com/store/apps/details?id=" + requireActivity().getPackageName();
            // The same boolean resource picks the message in onCreateView, so the link and the
            // message always point to the same store.
            if (getResources().getBoolean(R.bool.only_for_samsumg_store)) {
                url = "https://apps.samsung.com/appquery/appDetail.as?appId=" + requireActivity().getPackageName();
            }
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Opens the store as its own document in a separate task, kept out of the back
            // history.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException error) {
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), null));
            }
            // Dismisses the dialog once the page has been launched, whichever path launched it.
            dismiss();
        } else if (view == binding.btnExit) {
            firebaseAnalytics.logEvent("press_btn_vote_exit", null);
            dismiss();
        } else if (view == binding.star1) {
            firebaseAnalytics.logEvent("press_btn_vote_1_stars", null);
            binding.star1.setImageResource(R.drawable.ic_dialog_vote_star);
            binding.star2.setImageResource(R.drawable.ic_dialog_vote_star_border);
            binding.star3.setImageResource(R.drawable.ic_dialog_vote_star_border);
            binding.star4.setImageResource(R.drawable.ic_dialog_vote_star_border);
            binding.star5.setImageResource(R.drawable.ic_dialog_vote_star_border);
            binding.ratingText.setText(R.string.rate_me_action_very_bad);
        } else if (view == binding.star2) {
            firebaseAnalytics.logEvent("press_btn_vote_2_stars", null);
            binding.star1.setImageResource(R.drawable.ic_dialog_vote_star);
            binding.star2.setImageResource(R.drawable.ic_dialog_vote_star);
            binding.star3.setImageResource(R.drawable.ic_dialog_vote_star_border);
            binding.star4.setImageResource(R.drawable.ic_dialog_vote_star_border);
            binding.star5.setImageResource(R.drawable.ic_dialog_vote_star_border);
            binding.ratingText.setText(R.string.rate_me_action_not_good);
        } else if (view == binding.star3) {
            firebaseAnalytics.logEvent("press_btn_vote_3_stars", null);
            binding.star1.setImageResource(R.drawable.ic_dialog_vote_star);
            binding.star2.setImageResource(R.drawable.ic_dialog_vote_star);
            binding.star3.setImageResource(R.drawable.ic_dialog_vote_star);
            binding.star4.setImageResource(R.drawable.ic_dialog_vote_star_border);
            binding.star5.setImageResource(R.drawable.ic_dialog_vote_star_border);
            binding.ratingText.setText(R.string.rate_me_action_quite_ok);
        } else if (view == binding.star4) {
            firebaseAnalytics.logEvent("press_btn_vote_4_stars", null);
            binding.star1.setImageResource(R.drawable.ic_dialog_vote_star);
            binding.star2.setImageResource(R.drawable.ic_dialog_vote_star);
            binding.star3.setImageResource(R.drawable.ic_dialog_vote_star);
            binding.star4.setImageResource(R.drawable.ic_dialog_vote_star);
            binding.star5.setImageResource(R.drawable.ic_dialog_vote_star_border);
            binding.ratingText.setText(R.string.rate_me_action_very_good);
        } else if (view == binding.star5) {
            firebaseAnalytics.logEvent("press_btn_vote_5_stars", null);
            binding.star1.setImageResource(R.drawable.ic_dialog_vote_star);
            binding.star2.setImageResource(R.drawable.ic_dialog_vote_star);
            binding.star3.setImageResource(R.drawable.ic_dialog_vote_star);
            binding.star4.setImageResource(R.drawable.ic_dialog_vote_star);
            binding.star5.setImageResource(R.drawable.ic_dialog_vote_star);
            binding.ratingText.setText(R.string.rate_me_action_excellent);
        }
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        // Makes the dialog window's background transparent so only the layout's own drawing shows.
        // This needs getDialog() and its window to be present; otherwise requireNonNull throws.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding = DialogFragmentVoteBinding.inflate(inflater);
        binding.btnConfirm.setOnClickListener(this);
        binding.btnExit.setOnClickListener(this);
        binding.star1.setOnClickListener(this);
        binding.star2.setOnClickListener(this);
        binding.star3.setOnClickListener(this);
        binding.star4.setOnClickListener(this);
        binding.star5.setOnClickListener(this);

        // The message uses the same resource switch as the confirm link.
        String googleMessage = getString(R.string.rate_me_msg_google);
        String message = getResources().getBoolean(R.bool.only_for_samsumg_store) ? getString(R.string.rate_me_msg_samsung) : googleMessage;
        binding.messageText.setText(message);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
