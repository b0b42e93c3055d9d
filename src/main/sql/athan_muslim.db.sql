-- The app's database (AppConstants.DATABASE_NAME); the build turns this file into the asset of that name.
-- Areas that need more add their tables/columns in their own section at the end.
PRAGMA user_version = 1;

-- Quran: suras and their ayat (QuranDatabaseHelper, old QuranTextActivity, the new Quran screens).
-- su_bismillah_flag: 1 when the bismillah is printed before the sura (it is the first aya of sura 1).
CREATE TABLE sura(su_id INTEGER PRIMARY KEY, su_name TEXT NOT NULL, su_bismillah TEXT, su_bismillah_transliteration TEXT,
  su_transliteration TEXT NOT NULL, su_type TEXT, su_ayas_count INTEGER, su_revelation_order INTEGER,
  su_name_en TEXT, su_name_fr TEXT, su_bismillah_flag INTEGER NOT NULL DEFAULT 1);
-- ay_id: the aya's number within its sura; ay_number: its number in the whole Quran.
CREATE TABLE aya(ay_id INTEGER NOT NULL, ay_sura INTEGER NOT NULL, ay_content TEXT NOT NULL,
  ay_content_transliteration TEXT NOT NULL, ay_number INTEGER NOT NULL UNIQUE, ay_page INTEGER NOT NULL,
  ay_juz INTEGER NOT NULL, ay_hizb INTEGER NOT NULL, ay_translation_en TEXT, ay_translation_fr TEXT, ay_tafsir TEXT,
  PRIMARY KEY(ay_sura, ay_id));

-- Adkar of the old screens: ca_image is a file under assets/images/; ad_content carries AppConstants.PLACEHOLDER_TEXTS markers.
CREATE TABLE category_adkar(ca_id INTEGER PRIMARY KEY, ca_order INTEGER, ca_title TEXT, ca_description TEXT, ca_image TEXT);
CREATE TABLE adkar(ad_id INTEGER PRIMARY KEY, ad_category INTEGER, ad_favorite INTEGER NOT NULL DEFAULT 0, ad_title TEXT,
  ad_note TEXT, ad_content TEXT NOT NULL);

-- Duas of the new screens, plain text in three languages.
CREATE TABLE dua_category(dc_id INTEGER PRIMARY KEY, dc_order INTEGER, dc_name_ar TEXT, dc_name_en TEXT, dc_name_fr TEXT);
CREATE TABLE dua(du_id INTEGER PRIMARY KEY, du_category INTEGER, du_title_ar TEXT, du_title_en TEXT, du_title_fr TEXT,
  du_text_ar TEXT, du_text_en TEXT, du_text_fr TEXT);

-- Names of Allah.
CREATE TABLE names(na_id INTEGER PRIMARY KEY, na_arabic TEXT, na_transliteration TEXT, na_english TEXT, na_french TEXT);

-- Audio: au_path is relative (e.g. audio/quran/001.mp3); the player prefixes the base URL of its setting.
CREATE TABLE audio_category(ac_id INTEGER PRIMARY KEY, ac_position INTEGER, ac_title_ar TEXT, ac_title_en TEXT,
  ac_subtitle_ar TEXT, ac_subtitle_en TEXT);
CREATE TABLE audio(au_id INTEGER PRIMARY KEY, au_category INTEGER, au_position INTEGER, au_name TEXT, au_name_ar TEXT,
  au_path TEXT);

INSERT INTO sura VALUES
(1, 'الفاتحة', '', '', 'Al-Fatihah', 'meccan', 7, 5, 'The Opening', 'L''Ouverture', 0);

INSERT INTO aya VALUES
(1, 1, 'بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ', 'Bismillahir-Rahmanir-Raheem', 1, 1, 1, 1,
 'In the name of Allah, the Most Gracious, the Most Merciful.', 'Au nom d''Allah, le Tout Miséricordieux, le Très Miséricordieux.',
 'أبتدئ قراءة القرآن باسم الله مستعينًا به، وهو الرحمن الرحيم.'),
(2, 1, 'الْحَمْدُ لِلَّهِ رَبِّ الْعَالَمِينَ', 'Alhamdu lillahi rabbil-''alameen', 2, 1, 1, 1,
 'All praise is for Allah, Lord of all the worlds,', 'Louange à Allah, Seigneur de l''univers,',
 'الثناء على الله بصفاته كلها، فهو رب جميع الخلق.'),
(3, 1, 'الرَّحْمَٰنِ الرَّحِيمِ', 'Ar-Rahmanir-Raheem', 3, 1, 1, 1,
 'the Most Gracious, the Most Merciful,', 'le Tout Miséricordieux, le Très Miséricordieux,',
 'الرحمن ذو الرحمة الواسعة، والرحيم بالمؤمنين.'),
(4, 1, 'مَالِكِ يَوْمِ الدِّينِ', 'Maliki yawmid-Deen', 4, 1, 1, 1,
 'Master of the Day of Judgement.', 'Maître du Jour de la rétribution.',
 'الله وحده المالك ليوم الحساب والجزاء.'),
(5, 1, 'إِيَّاكَ نَعْبُدُ وَإِيَّاكَ نَسْتَعِينُ', 'Iyyaka na''budu wa iyyaka nasta''een', 5, 1, 1, 1,
 'You alone we worship, and You alone we ask for help.', 'C''est Toi seul que nous adorons, et c''est Toi seul dont nous implorons le secours.',
 'نخصك وحدك بالعبادة، ونستعين بك وحدك في جميع أمورنا.'),
(6, 1, 'اهْدِنَا الصِّرَاطَ الْمُسْتَقِيمَ', 'Ihdinas-Siratal-Mustaqeem', 6, 1, 1, 1,
 'Guide us along the straight path,', 'Guide-nous dans le droit chemin,',
 'دلّنا ووفّقنا إلى الطريق المستقيم، وهو الإسلام.'),
(7, 1, 'صِرَاطَ الَّذِينَ أَنْعَمْتَ عَلَيْهِمْ غَيْرِ الْمَغْضُوبِ عَلَيْهِمْ وَلَا الضَّالِّينَ',
 'Siratal-ladheena an''amta ''alayhim ghayril-maghdoobi ''alayhim wa lad-daalleen', 7, 1, 1, 1,
 'the path of those You have blessed, not of those who have earned Your anger, nor of those who have gone astray.',
 'le chemin de ceux que Tu as comblés de faveurs, non de ceux qui ont encouru Ta colère, ni des égarés.',
 'طريق الذين أنعمت عليهم من النبيين والصالحين، لا طريق المغضوب عليهم ولا الضالين عن الحق.');

INSERT INTO category_adkar VALUES
(1, 1, 'أذكار الصباح', 'تقال بعد صلاة الفجر إلى طلوع الشمس', 'adkar_morning.png');

INSERT INTO adkar VALUES
(1, 1, 0, 'سيد الاستغفار', 'من قالها موقنًا بها حين يصبح فمات من يومه دخل الجنة.',
 'اللَّهُمَّ أَنْتَ رَبِّي لَا إِلَهَ إِلَّا أَنْتَ، خَلَقْتَنِي وَأَنَا عَبْدُكَ، وَأَنَا عَلَى عَهْدِكَ وَوَعْدِكَ مَا اسْتَطَعْتُ، أَعُوذُ بِكَ مِنْ شَرِّ مَا صَنَعْتُ، أَبُوءُ لَكَ بِنِعْمَتِكَ عَلَيَّ، وَأَبُوءُ بِذَنْبِي فَاغْفِرْ لِي فَإِنَّهُ لَا يَغْفِرُ الذُّنُوبَ إِلَّا أَنْتَ [g](مرة واحدة)[/g] [n]رواه البخاري[/n]');

INSERT INTO dua_category VALUES (1, 1, 'أذكار الصباح والمساء', 'Morning and evening', 'Matin et soir');
INSERT INTO dua VALUES (1, 1, 'التحصين', 'Protection', 'Protection',
 'بِسْمِ اللَّهِ الَّذِي لَا يَضُرُّ مَعَ اسْمِهِ شَيْءٌ فِي الْأَرْضِ وَلَا فِي السَّمَاءِ وَهُوَ السَّمِيعُ الْعَلِيمُ',
 'In the name of Allah, with whose name nothing on earth or in the heaven can cause harm, and He is the All-Hearing, the All-Knowing.',
 'Au nom d''Allah, avec le nom duquel rien sur terre ni dans le ciel ne peut nuire, et Il est Celui qui entend tout, Celui qui sait tout.');

INSERT INTO names VALUES (1, 'الرَّحْمَنُ', 'Ar-Rahman', 'The Most Gracious', 'Le Tout Miséricordieux');

INSERT INTO audio_category VALUES (1, 0, 'سور قصيرة', 'Short suras', 'تلاوة مرتلة', 'Recitation');
INSERT INTO audio VALUES (1, 1, 0, 'Al-Fatihah', 'الفاتحة', 'audio/quran/001.mp3');
