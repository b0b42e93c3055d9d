/*
 * Shows the ayahs of one selected sura, hizb, juz or page as a single scrolling block of tappable
 * text. It observes an activity-scoped ReadingViewModel. Each new position updates the toolbar
 * title, subtitle and next/previous buttons through bindPosition. Each new ayah list is posted to
 * the scroll view and rendered by renderAyahs. Tapping an ayah saves it as the bookmark in
 * AppPreferences, logs an analytics event and records its text line in highlightLine so it is
 * recolored and can be scrolled to. The next and previous buttons build a new ReadingPosition and
 * hand it to the view model, and the screen is kept on while the view exists.
 */
package com.velmezo.ui.quran;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import binding.FragmentQuranModeReadBinding;

import com.velmezo.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import model.AyahItem;
import model.ReadingPosition;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import viewmodel.SettingsViewModel;

import utils.CustomTypefaceSpan;
import com.velmezo.utils.AppPreferences;

/**
 * A single onClick serves the back, toolbar, next and previous views, told apart by comparing the
 * clicked view with the binding's fields.
 */
public class QuranModeReadFragment extends Fragment implements View.OnClickListener {
	private FragmentQuranModeReadBinding binding;
	private ReadingViewModel viewModel;
	/**
	 * Holds the last non-null position received from the view model. renderAyahs reads it to
	 * decide on sura headers and scrolling, and onClick reads it to find the neighbouring unit, so
	 * it must be set by bindPosition before either runs.
	 */
	private ReadingPosition currentPosition;
	/**
	 * Created in onCreateView with an Arabic locale and used for the subtitle numbers and the ayah
	 * markers.
	 */
	private NumberFormat arabicNumberFormat;
	private Typeface quranNumberTypeface;
	private FirebaseAnalytics analytics;
	private AppPreferences preferences;
	/**
	 * Line index in quranText's layout of the bookmarked or just-tapped ayah, where -1 means none
	 * found yet. It is set by a span's onClick and by the first draw pass that meets the
	 * bookmarked ayah, and it is read by scrollToHighlight. Nothing here sets it back to -1.
	 */
	private int highlightLine = -1;

	/**
	 * Navigates up through the navigation controller of this fragment's view. Both the toolbar
	 * back button and the system back callback use it.
	 */
	private void navigateBack() {
		Navigation.findNavController(requireView()).navigateUp();
	}

	/**
	 * A null position is ignored and the previous currentPosition is kept. Otherwise the first
	 * branch whose flag is set and whose object is non-null wins, checked in the order sura, hizb,
	 * juz, page. If none matches, currentPosition still changes but the toolbar is left as it was.
	 */
	private void bindPosition(ReadingPosition position) {
		if (position == null) return;

		currentPosition = position;

		// Every branch follows the same pattern. When a neighbour exists, the button gets a
		// tooltip with that neighbour's name, this fragment as its listener and the active icon.
		// When there is no neighbour, the listener is removed and the disabled icon is shown, so
		// tapping does nothing.
		if (position.isSuraSelected() && position.getSura() != null) {
			if (position.getSura().getNext() != null) {
				TooltipCompat.setTooltipText(binding.nextButton, position.getSura().getNext().getArabicName());
				binding.nextButton.setOnClickListener(this);
				binding.nextButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_next));
			} else {
				binding.nextButton.setOnClickListener(null);
				binding.nextButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_empty_disabled));
			}

			if (position.getSura().getPrevious() != null) {
				TooltipCompat.setTooltipText(binding.previousButton, position.getSura().getPrevious().getArabicName());
				binding.previousButton.setOnClickListener(this);
				binding.previousButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_previous));
			} else {
				binding.previousButton.setOnClickListener(null);
				binding.previousButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_empty_disabled));
			}

			binding.titleText.setText(position.getSura().getArabicName());
			// A sura subtitle pairs the localized label with the Arabic name. The hizb, juz and
			// page branches pair their label with their number, formatted by arabicNumberFormat.
			binding.subtitleText.setText(String.format("%s %s", getString(R.string.quran_sura_not_translate), position.getSura().getArabicName()));
		} else if (position.isHizbSelected() && position.getHizb() != null) {
			if (position.getHizb().getNext() != null) {
				TooltipCompat.setTooltipText(binding.nextButton, position.getHizb().getNext().getName());
				binding.nextButton.setOnClickListener(this);
				binding.nextButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_next));
			} else {
				binding.nextButton.setOnClickListener(null);
				binding.nextButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_empty_disabled));
			}

			if (position.getHizb().getPrevious() != null) {
				TooltipCompat.setTooltipText(binding.previousButton, position.getHizb().getPrevious().getName());
				binding.previousButton.setOnClickListener(this);
				binding.previousButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_previous));
			} else {
				binding.previousButton.setOnClickListener(null);
				binding.previousButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_empty_disabled));
			}

			binding.titleText.setText(position.getHizb().getName());
			binding.subtitleText.setText(String.format("%s %s", getString(R.string.quran_hizb_not_translate), arabicNumberFormat.format(position.getHizb().getNumber())));
		} else if (position.isJuzSelected() && position.getJuz() != null) {
			if (position.getJuz().getNext() != null) {
				TooltipCompat.setTooltipText(binding.nextButton, position.getJuz().getNext().getName());
				binding.nextButton.setOnClickListener(this);
				binding.nextButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_next));
			} else {
				binding.nextButton.setOnClickListener(null);
				binding.nextButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_empty_disabled));
			}

			if (position.getJuz().getPrevious() != null) {
				TooltipCompat.setTooltipText(binding.previousButton, position.getJuz().getPrevious().getName());
				binding.previousButton.setOnClickListener(this);
				binding.previousButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_previous));
			} else {
				binding.previousButton.setOnClickListener(null);
				binding.previousButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_empty_disabled));
			}

			binding.titleText.setText(position.getJuz().getName());
			binding.subtitleText.setText(String.format("%s %s", getString(R.string.quran_juz_not_translate), arabicNumberFormat.format(position.getJuz().getNumber())));
		} else if (position.isPageSelected() && position.getPage() != null) {
			if (position.getPage().getNext() != null) {
				TooltipCompat.setTooltipText(binding.nextButton, position.getPage().getNext().getName());
				binding.nextButton.setOnClickListener(this);
				binding.nextButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_next));
			} else {
				binding.nextButton.setOnClickListener(null);
				binding.nextButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_empty_disabled));
			}

			if (position.getPage().getPrevious() != null) {
				TooltipCompat.setTooltipText(binding.previousButton, position.getPage().getPrevious().getName());
				binding.previousButton.setOnClickListener(this);
				binding.previousButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_previous));
			} else {
				binding.previousButton.setOnClickListener(null);
				binding.previousButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_empty_disabled));
			}

			binding.titleText.setText(position.getPage().getName());
			binding.subtitleText.setText(String.format("%s %s", getString(R.string.quran_page_not_translate), arabicNumberFormat.format(position.getPage().getNumber())));
		}
	}

	/**
	 * Forwards the list unchanged to renderAyahs.
	 */
	private void onAyahsReady(List<AyahItem> ayahs) {
		renderAyahs(ayahs);
	}


	/**
	 * The list is posted to the scroll view's queue, so rendering runs later on the main thread
	 * instead of inside the LiveData callback.
	 */
	private void postAyahs(List<AyahItem> ayahs) {
		binding.scrollView.post(
				() -> onAyahsReady(ayahs)
		);
	}

	private void scrollToHighlight() {
		Layout layout = binding.quranText.getLayout();
		if (layout != null) {
			if (highlightLine >= 0 && layout.getLineCount() >= highlightLine) {
				int top = layout.getLineTop(highlightLine);
				binding.scrollView.smoothScrollTo(0, top);
			}
		}
	}

	/**
	 * Builds one SpannableStringBuilder from the ayahs in list order. Each ayah that starts a sura
	 * (ayah number 1) may first get a separator, a sura header and a bismillah. Then its text is
	 * added as a ClickableSpan, followed by its number marker. The finished text is set on
	 * quranText, and the view either scrolls to the bookmark or returns to the top.
	 */
	private void renderAyahs(List<AyahItem> ayahs) {
		Drawable bismillahDrawable = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_quran_bismillah);
		Objects.requireNonNull(bismillahDrawable);
		bismillahDrawable.setBounds(0, 0, bismillahDrawable.getIntrinsicWidth(), bismillahDrawable.getIntrinsicHeight());

		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		for (int i = 0; i < ayahs.size(); i++) {
			if (ayahs.get(i).getAyahNumber() == 1) {
				// Puts a blank line between suras, but not before the first entry, so the text
				// never begins with empty lines.
				if (i != 0) {
					spannableStringBuilder.append("\n");
					spannableStringBuilder.append("\n");
				}
				// Headers are added only outside sura mode, because a hizb, juz or page list can
				// span several suras. In sura mode the toolbar already shows the name, so no
				// header is needed.
				if (!currentPosition.isSuraSelected()) {
					String suraName = getString(R.string.quran_sura_not_translate) + " " + ayahs.get(i).getSura().getArabicName();
					spannableStringBuilder.append(suraName);
					// Each span starts at length minus the appended string's length, so it covers
					// exactly the text just added. EXCLUSIVE_EXCLUSIVE stops later appends from
					// picking up its color or size.
					spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.quran_sub_title_color)), spannableStringBuilder.length() - suraName.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableStringBuilder.setSpan(new RelativeSizeSpan(1.2f), spannableStringBuilder.length() - suraName.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableStringBuilder.append("\n");
				}
				// A flag of 1 adds the colored bismillah followed by a space, so the first ayah
				// continues on the same line.
				if (ayahs.get(i).getSura().getBismillahFlag() == 1) {
					spannableStringBuilder.append(getString(R.string.quran_bismillah_not_translate));
					spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.quran_bismilah_color)), spannableStringBuilder.length() - getString(R.string.quran_bismillah_not_translate).length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableStringBuilder.append(" ");
				}
			}
			spannableStringBuilder.append(ayahs.get(i).getText());
			// This effectively final copy of the loop counter lets each anonymous span refer to
			// its own ayah.
			int index = i;
			spannableStringBuilder.setSpan(new ClickableSpan() {
				@Override
				public void onClick(@NonNull View widget) {
					// Stores the tapped ayah's number, sura, page, juz, hizb, absolute number,
					// translation and transliteration. This lets the bookmark be matched in any of
					// the four reading modes.
					preferences.setQuranTextLastAya(ayahs.get(index).getAyahNumber());
					preferences.setBookmarkPage(ayahs.get(index).getPageNumber());
					preferences.setBookmarkJuz(ayahs.get(index).getJuzNumber());
					preferences.setBookmarkHizb(ayahs.get(index).getHizbNumber());
					preferences.setBookmarkAbsolute(ayahs.get(index).getAbsoluteNumber());
					preferences.setBookmarkTranslation(ayahs.get(index).getTranslation());
					preferences.setBookmarkTransliteration(ayahs.get(index).getTransliteration());
					preferences.setQuranTextLastSura(ayahs.get(index).getSuraNumber());
					Bundle bundle = new Bundle();
					bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, ayahs.get(index).getId());
					analytics.logEvent("click_quran_bookmark_rm", bundle);

					// The builder's offsets match the displayed text, because the builder is not
					// changed after setText. That lets the span's own end offset give the line to
					// remember.
					int spanEnd = spannableStringBuilder.getSpanEnd(this);
					Layout layout = binding.quranText.getLayout();
					highlightLine = layout.getLineForOffset(spanEnd);
					// Redrawing makes updateDrawState run again. The tapped ayah now matches the
					// stored sura and ayah and takes the selected color, while the previous
					// bookmark returns to the normal color.
					widget.invalidate();
				}

				@Override
				public void updateDrawState(@NonNull TextPaint ds) {
					// Both the ayah number and the sura number must match. The ayah number alone
					// would also match the same number in every other sura shown in hizb, juz or
					// page mode.
					if (ayahs.get(index).getAyahNumber() == preferences.getQuranTextLastAya() && ayahs.get(index).getSuraNumber() == preferences.getQuranTextLastSura()) {
						ds.linkColor = ContextCompat.getColor(requireContext(), R.color.quran_aya_selected_color);
						// The first draw that meets the bookmark records its line, so the posted
						// scrollToHighlight has a target.
						if (highlightLine == -1) {
							int spanEnd = spannableStringBuilder.getSpanEnd(this);
							Layout layout = binding.quranText.getLayout();
							highlightLine = layout.getLineForOffset(spanEnd);
						}
					} else {
						ds.linkColor = ContextCompat.getColor(requireContext(), R.color.quran_aya_color);
					}
					// Sets the text color to the chosen link color and turns off the underline, so
					// the ayahs look like plain text.
					ds.setColor(ds.linkColor);
					ds.setUnderlineText(false);
				}
			}, spannableStringBuilder.length() - ayahs.get(i).getText().length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Ayah number wrapped in ornate parentheses
			spannableStringBuilder.append(" ");
			spannableStringBuilder.append("\uFD3F");
			spannableStringBuilder.append(arabicNumberFormat.format(ayahs.get(i).getAyahNumber()));
			spannableStringBuilder.append("\uFD3E");
			// The span length is the decimal digit count plus 2 for the parentheses. For ayah 255
			// that is 3 + 2 = 5 characters at the end, which leaves out the leading space. This
			// relies on the formatted number having as many characters as its decimal form.
			spannableStringBuilder.setSpan(new CustomTypefaceSpan("serif", quranNumberTypeface), spannableStringBuilder.length() - (String.valueOf(ayahs.get(i).getAyahNumber()).length() + 2), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.quran_aya_number_color)), spannableStringBuilder.length() - (String.valueOf(ayahs.get(i).getAyahNumber()).length() + 2), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The trailing space separates this marker from the next ayah's text.
			spannableStringBuilder.append(" ");
		}

		// A transparent highlight stops a tap from flashing a background, since the selection is
		// shown by text color instead.
		binding.quranText.setHighlightColor(Color.TRANSPARENT);
		binding.quranText.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
		// LinkMovementMethod is needed for taps to reach the ClickableSpans.
		binding.quranText.setMovementMethod(LinkMovementMethod.getInstance());


		// Scrolls to the bookmark only when the shown unit matches the stored one: the last sura
		// in sura mode, or the bookmarked page, hizb or juz in the other modes. The scroll is
		// posted so it runs after the new text is handled, because it depends on getLayout and
		// highlightLine. Otherwise the view returns to the top.
		if ((currentPosition.isSuraSelected() && currentPosition.getSura() != null && currentPosition.getSura().getNumber() == preferences.getQuranTextLastSura()) || (currentPosition.isPageSelected() && currentPosition.getPage() != null && currentPosition.getPage().getNumber() == preferences.getBookmarkPage()) || (currentPosition.isHizbSelected() && currentPosition.getHizb() != null && currentPosition.getHizb().getNumber() == preferences.getBookmarkHizb()) || (currentPosition.isJuzSelected() && currentPosition.getJuz() != null && currentPosition.getJuz().getNumber() == preferences.getBookmarkJuz())) {
			binding.scrollView.post(
					this::scrollToHighlight
			);
		} else {
			binding.scrollView.smoothScrollTo(0, 0);

		}

	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// Registered with the fragment as lifecycle owner, so it intercepts system back only while
		// the fragment is started and is dropped when the fragment is destroyed.
		OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				navigateBack();
			}
		};
		requireActivity().getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
	}

	@Override
	public void onClick(View v) {
		if (v == binding.backButton) {
			analytics.logEvent("press_btn_back", null);
			navigateBack();
		} else if (v == binding.toolbar) {
			analytics.logEvent("press_toolbar", null);
			binding.scrollView.smoothScrollTo(0, 0);
		} else if (v == binding.nextButton) {
			analytics.logEvent("press_btn_quran_next_rm", null);
			// The analytics event is logged first, and the tap is then ignored if no position has
			// arrived yet.
			if (currentPosition == null) return;

			if (currentPosition.isSuraSelected() && currentPosition.getSura() != null && currentPosition.getSura().getNext() != null) {
				// A new ReadingPosition with only the sura mode set is given to the view model,
				// along with the target's number. The position observer then calls bindPosition
				// with it.
				ReadingPosition position = new ReadingPosition();
				position.setSuraSelected(true);
				position.setSura(currentPosition.getSura().getNext());
				viewModel.setPosition(position);
				viewModel.navigateToSura(position.getSura().getNumber());
			} else if (currentPosition.isHizbSelected() && currentPosition.getHizb() != null && currentPosition.getHizb().getNext() != null) {
				ReadingPosition position = new ReadingPosition();
				position.setHizbSelected(true);
				position.setHizb(currentPosition.getHizb().getNext());
				viewModel.setPosition(position);
				viewModel.navigateToHizb(position.getHizb().getNumber());
			} else if (currentPosition.isJuzSelected() && currentPosition.getJuz() != null && currentPosition.getJuz().getNext() != null) {
				ReadingPosition position = new ReadingPosition();
				position.setJuzSelected(true);
				position.setJuz(currentPosition.getJuz().getNext());
				viewModel.setPosition(position);
				viewModel.navigateToJuz(position.getJuz().getNumber());
			} else if (currentPosition.isPageSelected() && currentPosition.getPage() != null && currentPosition.getPage().getNext() != null) {
				ReadingPosition position = new ReadingPosition();
				position.setPageSelected(true);
				position.setPage(currentPosition.getPage().getNext());
				viewModel.setPosition(position);
				viewModel.navigateToPage(position.getPage().getNumber());
			}
		} else if (v == binding.previousButton) {
			analytics.logEvent("press_btn_quran_previous_rm", null);
			if (currentPosition == null) return;

			if (currentPosition.isSuraSelected() && currentPosition.getSura() != null && currentPosition.getSura().getPrevious() != null) {
				ReadingPosition position = new ReadingPosition();
				position.setSuraSelected(true);
				position.setSura(currentPosition.getSura().getPrevious());
				viewModel.setPosition(position);
				viewModel.navigateToSura(position.getSura().getNumber());
			} else if (currentPosition.isHizbSelected() && currentPosition.getHizb() != null && currentPosition.getHizb().getPrevious() != null) {
				ReadingPosition position = new ReadingPosition();
				position.setHizbSelected(true);
				position.setHizb(currentPosition.getHizb().getPrevious());
				viewModel.setPosition(position);
				viewModel.navigateToHizb(position.getHizb().getNumber());
			} else if (currentPosition.isJuzSelected() && currentPosition.getJuz() != null && currentPosition.getJuz().getPrevious() != null) {
				ReadingPosition position = new ReadingPosition();
				position.setJuzSelected(true);
				position.setJuz(currentPosition.getJuz().getPrevious());
				viewModel.setPosition(position);
				viewModel.navigateToJuz(position.getJuz().getNumber());
			} else if (currentPosition.isPageSelected() && currentPosition.getPage() != null && currentPosition.getPage().getPrevious() != null) {
				ReadingPosition position = new ReadingPosition();
				position.setPageSelected(true);
				position.setPage(currentPosition.getPage().getPrevious());
				viewModel.setPosition(position);
				viewModel.navigateToPage(position.getPage().getNumber());
			}
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Fields used by the observers and the spans are created here, before onViewCreated
		// registers any observer.
		this.analytics = FirebaseAnalytics.getInstance(requireContext());
		binding = FragmentQuranModeReadBinding.inflate(inflater);
		preferences = new AppPreferences(requireActivity());
		arabicNumberFormat = NumberFormat.getInstance(new Locale("ar"));
		quranNumberTypeface = Typeface.createFromAsset(requireContext().getAssets(), requireContext().getString(R.string.font_quran_number));
		Typeface quranTypeface;
		// Stored font codes 10, 11 and 13 pick specific font assets, and any other value falls
		// back to the default font asset.
		if (preferences.getQuranFont() == 10) {
			quranTypeface = Typeface.createFromAsset(requireContext().getAssets(), requireContext().getString(R.string.font_quran_mequran));
		} else if (preferences.getQuranFont() == 11) {
			quranTypeface = Typeface.createFromAsset(requireContext().getAssets(), requireContext().getString(R.string.font_quran_qalam));
		} else if (preferences.getQuranFont() == 13) {
			quranTypeface = Typeface.createFromAsset(requireContext().getAssets(), requireContext().getString(R.string.font_quran_arajozoor));
		} else {
			quranTypeface = Typeface.createFromAsset(requireContext().getAssets(), requireContext().getString(R.string.font_quran_uthaman_taha));
		}
		binding.quranText.setTypeface(quranTypeface);
		// The stored size is passed to setTextSize(float), which treats it as scaled pixels.
		binding.quranText.setTextSize(preferences.getQuranFontSize());
		// The next and previous listeners are attached in bindPosition, depending on whether a
		// neighbour exists.
		binding.backButton.setOnClickListener(this);
		binding.toolbar.setOnClickListener(this);
		return binding.getRoot();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the keep-screen-on flag that onViewCreated added.
		requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The activity-scoped settings view model is told which fragment is showing and that the
		// banner is hidden.
		SettingsViewModel settingsViewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);
		settingsViewModel.setCurrentFragment(QuranModeReadFragment.class.getName());
		settingsViewModel.setShowBanner(false);
		// The reading view model is activity-scoped, and both observers are tied to the view
		// lifecycle so they stop when the view is destroyed.
		this.viewModel = new ViewModelProvider(requireActivity()).get(ReadingViewModel.class);
		viewModel.getPosition().observe(getViewLifecycleOwner(), this::bindPosition);
		// Ayah lists go through postAyahs rather than straight to rendering, so rendering runs on
		// a later pass of the main thread.
		viewModel.getAyahs().observe(getViewLifecycleOwner(), this::postAyahs);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
