/*
 * Displays the text of one sura at a time, with a list of suras in a RecyclerView and a row of
 * toggle buttons for transliteration, inverted colors, bold, large text, jumping to the bookmark
 * and fullscreen. onCreate reads the stored preferences, loads the fonts and every sura from the
 * database, attaches the adapter, and then opens the saved bookmark sura through selectSura.
 * selectSura marks one sura as selected, loads its ayas and builds a single spannable string from
 * them. Tapping an aya in that string saves it as the bookmark and rebuilds the text. Each toggle
 * flips a persisted AppPreferences flag and then reapplies fonts, colors or content, so the
 * settings survive a restart. The sura and aya lists are static and shared by the adapter, the
 * spans and selectSura.
 */
package com.velmezo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velmezo.adapters.MyGridLayoutManager;
import com.velmezo.database.QuranDatabaseHelper;
import com.velmezo.model.Aya;
import com.velmezo.model.Sura;
import com.velmezo.utils.AppPreferences;
import com.velmezo.utils.LocaleHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QuranTextActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Static, so every instance of this activity shares them; selectSura replaces ayat with each
     * sura it loads, and the ClickableSpans read from it when an aya is tapped.
     */
    private static List<Aya> ayat = new ArrayList<>();
    /**
     * Replaced in onCreate by the database result; the adapter's item count and the sura lookups
     * in selectSura all read this list.
     */
    private static List<Sura> suras = new ArrayList<>();
    static {
        // Runs once when the class loads, before any instance exists, so AppCompat can use vector
        // drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private Typeface uthmanTypeface, uthmanBoldTypeface, tajawalTypeface, tajawalBoldTypeface;
    private LinearLayout container, optionContainer;
    private RecyclerView suraRecycler;
    private ImageButton translateButton, colorButton, boldButton, formatButton, bookmarkButton, fullscreenButton;
    private NumberFormat numberFormat;
    private TextView ayatText, suraTitle;
    private AppPreferences settings;
    private QuranDatabaseHelper database;
    private SuraAdapter suraAdapter;
    /**
     * Starts false; when true, the sura list and the option bar are hidden and the back action
     * restores them instead of leaving the screen.
     */
    private boolean isFullscreen;
    /**
     * Id of the sura picked in this instance, or 0 if none has been picked yet. The translate and
     * color toggles fall back to the saved bookmark sura when it is 0.
     */
    private int selectedSura = 0;

    /**
     * Holds no data of its own: the item count and each row's content come from the outer static
     * suras list and the current settings.
     */
    public class SuraAdapter extends RecyclerView.Adapter<QuranTextActivity.SuraAdapter.SuraViewHolder>{

        @Override
        public QuranTextActivity.SuraAdapter.SuraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent,viewType);
        }

        @Override
        public void onBindViewHolder(SuraViewHolder holder, int position) {
            bindSuraHolder(holder,position);
        }

        @Override
        public int getItemCount() {
            return suras.size();
        }

        public QuranTextActivity.SuraAdapter.SuraViewHolder inflateViewHolder(ViewGroup parent, int viewType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_quran_sura, parent, false);
            return new QuranTextActivity.SuraAdapter.SuraViewHolder(view);
        }

        public void bindSuraHolder(SuraViewHolder holder, int position){
            // getItemCount already returns 0 for an empty list, so this guard only repeats that
            // bound before indexing into suras.
            if(suras.size() > 0 ){
                holder.bindSura(position);
            }
        }

        public class SuraViewHolder extends RecyclerView.ViewHolder{
            private TextView titleView;
            private Sura sura;

            public SuraViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tvTitle);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position can be NO_POSITION while the list is being re-laid out
                        // after notifyDataSetChanged, and indexing suras with it would throw.
                        int position = getAdapterPosition();
                        if(position != RecyclerView.NO_POSITION) {
                            sura = suras.get(position);
                            selectedSura = sura.getId();
                            // selectSura also sets the selected flag on every sura and refreshes
                            // the adapter, so the tapped row is repainted in the selected colors.
                            selectSura(sura.getId());
                        }
                    }
                });

            }

            /**
             * Shows the transliteration in translate mode, with hyphens turned into spaces, and
             * the Arabic name otherwise. The row is hidden when the chosen text is null or empty.
             * Colors come from the selected flag first, then from alternating rows.
             */
            private void bindSura(int position){
                sura = suras.get(position);
                if(settings.isQuranTextTranslate()){
                    if(sura.getTransliteration() == null || sura.getTransliteration().equals("")){
                        titleView.setVisibility(View.GONE);
                    } else{
                        titleView.setText(sura.getTransliteration().replace("-"," "));
                        titleView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if(sura.getName() == null || sura.getName().equals("")){
                        titleView.setVisibility(View.GONE);
                    } else {
                        titleView.setText(sura.getName());
                        titleView.setVisibility(View.VISIBLE);
                    }
                }
                if(sura.isSelected()){
                    titleView.setTextColor(ContextCompat.getColor(QuranTextActivity.this,R.color.quran_text_row_sura_selected_color));
                    titleView.setBackgroundColor(ContextCompat.getColor(QuranTextActivity.this,R.color.quran_text_row_sura_selected_bg));
                }
                else{
                    // Even positions use the "two" backgrounds and odd ones the "one" backgrounds.
                    // For example, row 0 gets quran_text_row_sura_two_bg, or its invert variant
                    // when colors are inverted.
                    if(position % 2 == 0){
                        if (settings.isQuranTextInvertColor()){
                            titleView.setTextColor(ContextCompat.getColor(QuranTextActivity.this,R.color.quran_text_row_sura_color_invert));
                            titleView.setBackgroundColor(ContextCompat.getColor(QuranTextActivity.this,R.color.quran_text_row_sura_two_bg_invert));
                        } else {
                            titleView.setTextColor(ContextCompat.getColor(QuranTextActivity.this,R.color.quran_text_row_sura_color));
                            titleView.setBackgroundColor(ContextCompat.getColor(QuranTextActivity.this,R.color.quran_text_row_sura_two_bg));
                        }
                    }
                    else{
                        if (settings.isQuranTextInvertColor()){
                            titleView.setTextColor(ContextCompat.getColor(QuranTextActivity.this,R.color.quran_text_row_sura_color_invert));
                            titleView.setBackgroundColor(ContextCompat.getColor(QuranTextActivity.this,R.color.quran_text_row_sura_one_bg_invert));
                        } else {
                            titleView.setTextColor(ContextCompat.getColor(QuranTextActivity.this,R.color.quran_text_row_sura_color));
                            titleView.setBackgroundColor(ContextCompat.getColor(QuranTextActivity.this,R.color.quran_text_row_sura_one_bg));
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the whole aya view for the sura whose id equals suraNumber. If no sura has that id,
     * the text stays empty and no sura is marked selected. The aya click handler calls this method
     * again, so it must be able to run repeatedly on the same sura.
     */
    private void selectSura(final int suraNumber){
        // Emptied first so that, when the id matches nothing, no ayas from the previous sura
        // remain in the shared list.
        ayat.clear();
        ayatText.setText("");
        Sura tempSura = null;
        // A single pass sets the selected flag on the matching sura and clears it on all the
        // others, so at most one row is highlighted unless ids repeat.
        for(int i=0; i<suras.size(); i++){
            if(suraNumber == suras.get(i).getId()){
                tempSura = suras.get(i);
                suras.get(i).setSelected(true);
            }
            else{
                suras.get(i).setSelected(false);
            }
        }
        if(tempSura != null) {
            ayat = database.getAyasBySura(tempSura.getId());
            // The two title labels swap depending on whether the saved language is Arabic. In
            // Arabic, translate mode uses sura_alt; in other languages, Arabic mode uses sura_alt.
            if (LocaleHelper.getSavedLanguage(QuranTextActivity.this).equalsIgnoreCase("ar")) {
                if (settings.isQuranTextTranslate()) {
                    suraTitle.setText(String.format("%s %s", getString(R.string.sura_alt), (tempSura.getTransliteration() != null ? tempSura.getTransliteration().replace("-", " ") : "")));
                } else {
                    suraTitle.setText(String.format("%s %s", getString(R.string.sura), tempSura.getName()));
                }
            } else {
                if (settings.isQuranTextTranslate()) {
                    suraTitle.setText(String.format("%s %s", getString(R.string.sura), (tempSura.getTransliteration() != null ? tempSura.getTransliteration().replace("-", " ") : "")));
                } else {
                    suraTitle.setText(String.format("%s %s", getString(R.string.sura_alt), tempSura.getName()));
                }
            }
             SpannableStringBuilder ssb = new SpannableStringBuilder();
            String bismillah = "";
            // The bismillah comes from the same mode as the ayas, followed by a space. It is left
            // out when that mode's bismillah is null or empty.
            if(settings.isQuranTextTranslate() && tempSura.getBismillahTransliteration() != null && !tempSura.getBismillahTransliteration().equals("")){
                bismillah = tempSura.getBismillahTransliteration() + " ";
            } else if(!settings.isQuranTextTranslate() && tempSura.getBismillah() != null && !tempSura.getBismillah().equals("")){
                bismillah = tempSura.getBismillah() + " ";
            }
            ssb.append(bismillah);
            for (int i = 0; i < ayat.size(); i++) {
                String ayaText = "";
                if(settings.isQuranTextTranslate()){
                    ayaText = ayat.get(i).getContentTransliteration();
                } else{
                    ayaText = ayat.get(i).getContent();
                }
                CharacterStyle ayaSpan;
                // the bookmarked aya is marked and shown in red
                if(ayat.get(i).getId() == settings.getQuranTextLastAya() && tempSura.getId() == settings.getQuranTextLastSura()){
                    ssb.append("\uD83D\uDD16");
                    ssb.append(ayaText);
                    ayaSpan = new ForegroundColorSpan(Color.RED);
                } else {
                    ssb.append(ayaText);
                    // Copied into a final local so the anonymous span can capture it. At tap time
                    // it reads ayat by this index, so it relies on ayat still holding this sura's
                    // ayas.
                    final int index = i;
                    // tapping any other aya bookmarks it
                    ayaSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            settings.setQuranTextLastSura(ayat.get(index).getSura());
                            settings.setQuranTextLastAya(ayat.get(index).getId());
                            // Rebuilds the text so the tapped aya becomes the red bookmarked one
                            // and loses its click span, while the previous bookmark becomes
                            // clickable again.
                            selectSura(suraNumber);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            if (settings.isQuranTextInvertColor()) {
                                ds.linkColor = ContextCompat.getColor(QuranTextActivity.this, R.color.quran_text_aya_color_invert);
                            } else {
                                ds.linkColor = ContextCompat.getColor(QuranTextActivity.this, R.color.quran_text_aya_color);
                            }
                            ds.setColor(ds.linkColor);
                            ds.setUnderlineText(false);
                        }
                    };
                }
                // The span covers only the aya text just appended, not the marker or the number.
                // For example, with a two-character bismillah and the aya "abc", the length is 5
                // and the span is 2 to 5. Flags of 0 use the default span behavior.
                ssb.setSpan(ayaSpan, ssb.length() - ayaText.length(), ssb.length(), 0);
                String number = "";
                if (settings.isQuranTextTranslate()) {
                    // Formatted with numberFormat, so the digits follow the chosen locale. With
                    // the English format, aya 7 gives " ﴿7﴾ " in Arabic mode and the curly-bracket
                    // pair in translate mode.
                    number = " ❴" + numberFormat.format(ayat.get(i).getId()) + "❵ ";
                } else {
                    number = " ﴿" + numberFormat.format(ayat.get(i).getId()) + "﴾ ";
                }
                ssb.append(number);
            }
            // Without LinkMovementMethod, taps on the ClickableSpans are not delivered, so ayas
            // could not be bookmarked.
            ayatText.setMovementMethod(LinkMovementMethod.getInstance());
            ayatText.setText(ssb, TextView.BufferType.SPANNABLE);
        }
        // Refreshes every row so the selection flags set above are repainted. The check on the
        // adapter keeps this a no-op if the method runs before the adapter is created.
        if(suraAdapter != null && suras.size() > 0){
            suraAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts MainActivity and finishes this screen, so going back from main does not return here.
     */
    private void returnToMain(){
        Intent intent = new Intent(QuranTextActivity.this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Transliteration uses the Tajawal fonts at 16 or 20 sp, and Arabic uses the Uthman fonts at
     * 18 or 24 sp. The sura title gets the same typeface but keeps its own size. It needs the
     * typefaces loaded in onCreate first.
     */
    private void applyTextStyle() {
        if(settings.isQuranTextTranslate()){
            if(settings.isFormatQuranTextBold()){
                ayatText.setTypeface(tajawalBoldTypeface);
                suraTitle.setTypeface(tajawalBoldTypeface);
            } else {
                ayatText.setTypeface(tajawalTypeface);
                suraTitle.setTypeface(tajawalTypeface);
            }
            if (settings.isFormatQuranTextLarge()) {
                ayatText.setTextSize(20);
            } else {
                ayatText.setTextSize(16);
            }
        } else {
            if(settings.isFormatQuranTextBold()){
                ayatText.setTypeface(uthmanBoldTypeface);
                suraTitle.setTypeface(uthmanBoldTypeface);
            } else {
                ayatText.setTypeface(uthmanTypeface);
                suraTitle.setTypeface(uthmanTypeface);
            }
            if (settings.isFormatQuranTextLarge()) {
                ayatText.setTextSize(24);
            } else {
                ayatText.setTextSize(18);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's resources and strings resolve through the context returned by
        // LocaleHelper.wrapContext instead of the raw base context.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back only brings the list and option bar back, mirroring the fullscreen
        // toggle; the exit dialog appears only on a back press outside fullscreen.
        if(isFullscreen){
            isFullscreen = false;
            fullscreenButton.setImageResource(R.drawable.ic_fullscreen_white_24dp);
            suraRecycler.setVisibility(View.VISIBLE);
            optionContainer.setVisibility(View.VISIBLE);
        } else {

            final Dialog dialog = new Dialog(QuranTextActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so it can close only through its two buttons; btnExit just dismisses
            // it and btnConfirm goes to the main screen.
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_confirm);
            TextView confirmTextView = (TextView) dialog.findViewById(R.id.tvConfirm);
            Button btnExit = (Button) dialog.findViewById(R.id.btnExit);
            Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm);
            confirmTextView.setText(R.string.confirm_exit);
            btnExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    returnToMain();
                }
            });
            // Showing a dialog while the activity is finishing can fail because its window is
            // going away, so it is skipped in that case.
            if (!isFinishing())
                dialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == boldButton) {
            if (settings.isFormatQuranTextBold()) {
                settings.setFormatQuranTextBold(false);
                boldButton.setImageResource(R.drawable.ic_format_bold_white_24dp);
            } else {
                settings.setFormatQuranTextBold(true);
                boldButton.setImageResource(R.drawable.ic_format_bold_black_24dp);
            }
            applyTextStyle();
        } else if (view == bookmarkButton) {
            // Jumps to the saved bookmark sura and records it as the current selection, so later
            // toggles stay on that sura.
            selectedSura = settings.getQuranTextLastSura();
            selectSura(selectedSura);
        } else if (view == fullscreenButton) {
            if (isFullscreen) {
                isFullscreen = false;
                fullscreenButton.setImageResource(R.drawable.ic_fullscreen_white_24dp);
                suraRecycler.setVisibility(View.VISIBLE);
                optionContainer.setVisibility(View.VISIBLE);
            } else {
                isFullscreen = true;
                fullscreenButton.setImageResource(R.drawable.ic_fullscreen_exit_white_24dp);
                suraRecycler.setVisibility(View.GONE);
                optionContainer.setVisibility(View.GONE);
            }
        } else if (view == formatButton) {
            if (settings.isFormatQuranTextLarge()) {
                settings.setFormatQuranTextLarge(false);
                formatButton.setImageResource(R.drawable.ic_format_size_white_24dp);
            } else {
                settings.setFormatQuranTextLarge(true);
                formatButton.setImageResource(R.drawable.ic_format_size_black_24dp);
            }
            applyTextStyle();
        } else if (view == translateButton) {
            // Changing mode swaps both fonts and content, so applyTextStyle runs first and then
            // the current sura is rebuilt with the other text fields.
            if (settings.isQuranTextTranslate()) {
                settings.setQuranTextIsTranslate(false);
                translateButton.setImageResource(R.drawable.ic_translate_white_24dp);
            } else {
                settings.setQuranTextIsTranslate(true);
                translateButton.setImageResource(R.drawable.ic_translate_black_24dp);
            }
            applyTextStyle();
            if (selectedSura != 0) {
                selectSura(selectedSura);
            } else {
                selectSura(settings.getQuranTextLastSura());
            }
        } else if (view == colorButton) {
            if (settings.isQuranTextInvertColor()) {
                settings.setQuranTextIsInvertColor(false);
                container.setBackgroundColor(ContextCompat.getColor(QuranTextActivity.this, R.color.quran_text_bg));
                colorButton.setImageResource(R.drawable.ic_invert_colors_white_24dp);
                suraTitle.setTextColor(ContextCompat.getColor(QuranTextActivity.this, R.color.quran_text_title_color));
            } else {
                settings.setQuranTextIsInvertColor(true);
                container.setBackgroundColor(ContextCompat.getColor(QuranTextActivity.this, R.color.quran_text_bg_invert));
                colorButton.setImageResource(R.drawable.ic_invert_colors_black_24dp);
                suraTitle.setTextColor(ContextCompat.getColor(QuranTextActivity.this, R.color.quran_text_title_color_invert));
            }
            // Rebuilding the sura repaints the aya spans and, through notifyDataSetChanged, the
            // list rows, which both read the invert flag.
            if (selectedSura != 0) {
                selectSura(selectedSura);
            } else {
                selectSura(settings.getQuranTextLastSura());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: settings, fonts, numberFormat and the views must exist before
        // applyTextStyle and selectSura use them, and the suras must be loaded before the adapter
        // and layout manager are sized.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran_text);

        settings = new AppPreferences(QuranTextActivity.this);

        uthmanTypeface = Typeface.createFromAsset(getAssets(), "fonts/UthmanTN1_Ver10.otf");
        uthmanBoldTypeface = Typeface.createFromAsset(getAssets(), "fonts/UthmanTN1B_Ver10.otf");
        tajawalTypeface = Typeface.createFromAsset(getAssets(), "fonts/Tajawal-Light.ttf");
        tajawalBoldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Tajawal-Bold.ttf");

        // Ayah numbers are formatted with an Arabic locale or English depending on the stored
        // preference, so only the digit style changes, not the value.
        numberFormat = NumberFormat.getInstance(settings.isUseNumberFormatArabic() ? new Locale("ar") : Locale.ENGLISH);

        container = (LinearLayout) findViewById(R.id.containerQuran);

        translateButton = (ImageButton) findViewById(R.id.ibTranslate);
        colorButton = (ImageButton) findViewById(R.id.ibColor);
        boldButton = (ImageButton) findViewById(R.id.ibBold);
        formatButton = (ImageButton) findViewById(R.id.ibFormat);

        ayatText = (TextView) findViewById(R.id.tvAyat);
        suraTitle = (TextView) findViewById(R.id.tvSura);

        bookmarkButton = (ImageButton) findViewById(R.id.ibBookmark);
        fullscreenButton = (ImageButton) findViewById(R.id.ibFullscreen);

        optionContainer = (LinearLayout) findViewById(R.id.containerOption);
        suraRecycler = findViewById(R.id.rvSura);

        bookmarkButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        boldButton.setOnClickListener(this);
        formatButton.setOnClickListener(this);
        translateButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);

        // Applies the saved font and size before any text is shown; the icon blocks below bring
        // each toggle's icon in line with its saved flag.
        applyTextStyle();

        if(settings.isQuranTextTranslate()){
            translateButton.setImageResource(R.drawable.ic_translate_black_24dp);
        } else {
            translateButton.setImageResource(R.drawable.ic_translate_white_24dp);
        }
        if(settings.isQuranTextInvertColor()){
            container.setBackgroundColor( ContextCompat.getColor(QuranTextActivity.this,R.color.quran_text_bg_invert));
            suraTitle.setTextColor(ContextCompat.getColor(QuranTextActivity.this,R.color.quran_text_title_color_invert));
            colorButton.setImageResource(R.drawable.ic_invert_colors_black_24dp);
        } else {
            container.setBackgroundColor( ContextCompat.getColor(QuranTextActivity.this,R.color.quran_text_bg));
            suraTitle.setTextColor(ContextCompat.getColor(QuranTextActivity.this,R.color.quran_text_title_color));
            colorButton.setImageResource(R.drawable.ic_invert_colors_white_24dp);
        }
        if(settings.isFormatQuranTextBold()){
            boldButton.setImageResource(R.drawable.ic_format_bold_black_24dp);
        } else {
            boldButton.setImageResource(R.drawable.ic_format_bold_white_24dp);
        }
        if(settings.isFormatQuranTextLarge()){
            formatButton.setImageResource(R.drawable.ic_format_size_black_24dp);
        } else {
            formatButton.setImageResource(R.drawable.ic_format_size_white_24dp);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow goes through the same back handling, so it also restores the view
        // from fullscreen or asks before leaving.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        database = new QuranDatabaseHelper(QuranTextActivity.this);
        suras = database.getAllSuras();

        suraAdapter = new QuranTextActivity.SuraAdapter();
        suraRecycler.setAdapter(suraAdapter);
        // Created after the suras are loaded because it receives their count.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(QuranTextActivity.this, 1, suras.size());
        suraRecycler.setLayoutManager(layoutManager);

        // Opens the last bookmarked sura from the preferences; if that id matches no sura, the
        // text area stays empty until a sura is tapped.
        selectSura(settings.getQuranTextLastSura());

        Toast.makeText(QuranTextActivity.this, getString(R.string.quran_note), Toast.LENGTH_LONG).show();
    }

}
