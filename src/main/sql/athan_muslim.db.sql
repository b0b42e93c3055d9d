-- The app's database (AppConstants.DATABASE_NAME); the build turns this file into the asset of that name.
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
(1, 'الفاتحة', '', '', 'Al-Fatihah', 'meccan', 7, 5, 'The Opening', 'L''Ouverture', 0),
(112, 'الإخلاص', 'بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ', 'Bismillahir-Rahmanir-Raheem', 'Al-Ikhlas', 'meccan', 4, 22, 'Sincerity', 'Le Monothéisme pur', 1),
(113, 'الفلق', 'بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ', 'Bismillahir-Rahmanir-Raheem', 'Al-Falaq', 'meccan', 5, 20, 'The Daybreak', 'L''Aube naissante', 1),
(114, 'الناس', 'بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ', 'Bismillahir-Rahmanir-Raheem', 'An-Nas', 'meccan', 6, 21, 'Mankind', 'Les Hommes', 1);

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
 'طريق الذين أنعمت عليهم من النبيين والصالحين، لا طريق المغضوب عليهم ولا الضالين عن الحق.'),
(1, 112, 'قُلْ هُوَ اللَّهُ أَحَدٌ', 'Qul huwa Allahu ahad', 6222, 604, 30, 60,
 'Say: He is Allah, the One,', 'Dis : Il est Allah, Unique.',
 'قل يا محمد: هو الله المتفرد بالألوهية والربوبية.'),
(2, 112, 'اللَّهُ الصَّمَدُ', 'Allahus-Samad', 6223, 604, 30, 60,
 'Allah, the Eternal Refuge.', 'Allah, l''Absolu.',
 'الله الذي يُقصد في جميع الحاجات.'),
(3, 112, 'لَمْ يَلِدْ وَلَمْ يُولَدْ', 'Lam yalid wa lam yoolad', 6224, 604, 30, 60,
 'He neither begets nor was He begotten,', 'Il n''a jamais engendré, et n''a pas été engendré,',
 'ليس له ولد ولا والد.'),
(4, 112, 'وَلَمْ يَكُن لَّهُ كُفُوًا أَحَدٌ', 'Wa lam yakun lahu kufuwan ahad', 6225, 604, 30, 60,
 'and there is none comparable to Him.', 'et nul n''est égal à Lui.',
 'ولم يكن له مثيل ولا نظير.'),
(1, 113, 'قُلْ أَعُوذُ بِرَبِّ الْفَلَقِ', 'Qul a''oodhu birabbil-falaq', 6226, 604, 30, 60,
 'Say: I seek refuge in the Lord of the daybreak', 'Dis : Je cherche protection auprès du Seigneur de l''aube naissante,',
 'قل يا محمد: أعتصم وأستجير برب الصبح.'),
(2, 113, 'مِن شَرِّ مَا خَلَقَ', 'Min sharri ma khalaq', 6227, 604, 30, 60,
 'from the evil of what He has created,', 'contre le mal des êtres qu''Il a créés,',
 'من شر جميع المخلوقات.'),
(3, 113, 'وَمِن شَرِّ غَاسِقٍ إِذَا وَقَبَ', 'Wa min sharri ghasiqin idha waqab', 6228, 604, 30, 60,
 'and from the evil of the darkness when it settles,', 'contre le mal de l''obscurité quand elle s''étend,',
 'ومن شر الليل إذا أظلم ودخل.'),
(4, 113, 'وَمِن شَرِّ النَّفَّاثَاتِ فِي الْعُقَدِ', 'Wa min sharrin-naffathati fil-''uqad', 6229, 604, 30, 60,
 'and from the evil of those who blow on knots,', 'contre le mal de celles qui soufflent sur les nœuds,',
 'ومن شر الساحرات اللاتي ينفثن في العقد.'),
(5, 113, 'وَمِن شَرِّ حَاسِدٍ إِذَا حَسَدَ', 'Wa min sharri hasidin idha hasad', 6230, 604, 30, 60,
 'and from the evil of an envier when he envies.', 'et contre le mal de l''envieux quand il envie.',
 'ومن شر الحاسد إذا أظهر حسده.'),
(1, 114, 'قُلْ أَعُوذُ بِرَبِّ النَّاسِ', 'Qul a''oodhu birabbin-nas', 6231, 604, 30, 60,
 'Say: I seek refuge in the Lord of mankind,', 'Dis : Je cherche protection auprès du Seigneur des hommes,',
 'قل يا محمد: أعتصم وأستجير برب الناس.'),
(2, 114, 'مَلِكِ النَّاسِ', 'Malikin-nas', 6232, 604, 30, 60,
 'the King of mankind,', 'le Souverain des hommes,',
 'ملك الناس المتصرف في جميع شؤونهم.'),
(3, 114, 'إِلَٰهِ النَّاسِ', 'Ilahin-nas', 6233, 604, 30, 60,
 'the God of mankind,', 'Dieu des hommes,',
 'إله الناس الذي لا معبود بحق سواه.'),
(4, 114, 'مِن شَرِّ الْوَسْوَاسِ الْخَنَّاسِ', 'Min sharril-waswasil-khannas', 6234, 604, 30, 60,
 'from the evil of the whisperer who withdraws,', 'contre le mal du mauvais conseiller furtif,',
 'من شر الشيطان الذي يوسوس ويتأخر عند ذكر الله.'),
(5, 114, 'الَّذِي يُوَسْوِسُ فِي صُدُورِ النَّاسِ', 'Alladhee yuwaswisu fee sudoorin-nas', 6235, 604, 30, 60,
 'who whispers into the hearts of mankind,', 'qui souffle le mal dans les poitrines des hommes,',
 'الذي يبث الشر في صدور الناس.'),
(6, 114, 'مِنَ الْجِنَّةِ وَالنَّاسِ', 'Minal-jinnati wan-nas', 6236, 604, 30, 60,
 'from among the jinn and mankind.', 'qu''il soit djinn ou être humain.',
 'من شياطين الجن والإنس.');

INSERT INTO category_adkar VALUES
(1, 1, 'أذكار الصباح', 'تقال بعد صلاة الفجر إلى طلوع الشمس', 'adkar_morning.png'),
(2, 2, 'أذكار المساء', 'تقال بعد صلاة العصر إلى غروب الشمس', 'adkar_evening.png'),
(3, 3, 'أذكار النوم', 'تقال عند النوم', 'adkar_sleep.png');

INSERT INTO adkar VALUES
(1, 1, 0, 'سيد الاستغفار', 'من قالها موقنًا بها حين يصبح فمات من يومه دخل الجنة.',
 'اللَّهُمَّ أَنْتَ رَبِّي لَا إِلَهَ إِلَّا أَنْتَ، خَلَقْتَنِي وَأَنَا عَبْدُكَ، وَأَنَا عَلَى عَهْدِكَ وَوَعْدِكَ مَا اسْتَطَعْتُ، أَعُوذُ بِكَ مِنْ شَرِّ مَا صَنَعْتُ، أَبُوءُ لَكَ بِنِعْمَتِكَ عَلَيَّ، وَأَبُوءُ بِذَنْبِي فَاغْفِرْ لِي فَإِنَّهُ لَا يَغْفِرُ الذُّنُوبَ إِلَّا أَنْتَ [g](مرة واحدة)[/g] [n]رواه البخاري[/n]'),
(2, 1, 0, 'التحصين', 'لم يضره شيء.',
 'بِسْمِ اللَّهِ الَّذِي لَا يَضُرُّ مَعَ اسْمِهِ شَيْءٌ فِي الْأَرْضِ وَلَا فِي السَّمَاءِ وَهُوَ السَّمِيعُ الْعَلِيمُ [g](ثلاث مرات)[/g] [n]رواه أبو داود والترمذي[/n]'),
(3, 1, 0, 'التسبيح', 'حُطّت خطاياه وإن كانت مثل زبد البحر.',
 'سُبْحَانَ اللَّهِ وَبِحَمْدِهِ [g](مائة مرة)[/g] [n]رواه مسلم[/n]'),
(4, 2, 0, 'ذكر المساء', '',
 'أَمْسَيْنَا وَأَمْسَى الْمُلْكُ لِلَّهِ، وَالْحَمْدُ لِلَّهِ، لَا إِلَهَ إِلَّا اللَّهُ وَحْدَهُ لَا شَرِيكَ لَهُ، لَهُ الْمُلْكُ وَلَهُ الْحَمْدُ وَهُوَ عَلَى كُلِّ شَيْءٍ قَدِيرٌ [g](مرة واحدة)[/g] [n]رواه مسلم[/n]'),
(5, 2, 0, 'الاستعاذة', 'لم تضره حُمَة تلك الليلة.',
 'أَعُوذُ بِكَلِمَاتِ اللَّهِ التَّامَّاتِ مِنْ شَرِّ مَا خَلَقَ [g](ثلاث مرات)[/g] [n]رواه مسلم[/n]'),
(6, 2, 0, '', '',
 'اللَّهُمَّ بِكَ أَمْسَيْنَا، وَبِكَ أَصْبَحْنَا، وَبِكَ نَحْيَا، وَبِكَ نَمُوتُ، وَإِلَيْكَ الْمَصِيرُ [g](مرة واحدة)[/g] [n]رواه الترمذي[/n]'),
(7, 3, 0, 'المعوذات', 'يجمع كفيه ثم ينفث فيهما ويمسح بهما ما استطاع من جسده.',
 '[r]قُلْ هُوَ اللَّهُ أَحَدٌ[/r] [x]و[/x][r]قُلْ أَعُوذُ بِرَبِّ الْفَلَقِ[/r] [x]و[/x][r]قُلْ أَعُوذُ بِرَبِّ النَّاسِ[/r] [g](ثلاث مرات)[/g] [n]رواه البخاري[/n]'),
(8, 3, 0, 'عند النوم', '',
 'بِاسْمِكَ اللَّهُمَّ أَمُوتُ وَأَحْيَا [g](مرة واحدة)[/g] [n]رواه البخاري[/n]'),
(9, 3, 0, '', '',
 'اللَّهُمَّ قِنِي عَذَابَكَ يَوْمَ تَبْعَثُ عِبَادَكَ [g](ثلاث مرات)[/g] [n]رواه أبو داود[/n]');

INSERT INTO dua_category VALUES
(1, 1, 'أذكار الصباح والمساء', 'Morning and evening', 'Matin et soir'),
(2, 2, 'أدعية النوم', 'Before sleeping', 'Avant de dormir'),
(3, 3, 'أدعية من القرآن', 'Duas from the Quran', 'Invocations du Coran');
INSERT INTO dua VALUES (1, 1, 'التحصين', 'Protection', 'Protection',
 'بِسْمِ اللَّهِ الَّذِي لَا يَضُرُّ مَعَ اسْمِهِ شَيْءٌ فِي الْأَرْضِ وَلَا فِي السَّمَاءِ وَهُوَ السَّمِيعُ الْعَلِيمُ',
 'In the name of Allah, with whose name nothing on earth or in the heaven can cause harm, and He is the All-Hearing, the All-Knowing.',
 'Au nom d''Allah, avec le nom duquel rien sur terre ni dans le ciel ne peut nuire, et Il est Celui qui entend tout, Celui qui sait tout.'),
(2, 1, 'الاستعاذة', 'Seeking refuge', 'Demande de protection',
 'أَعُوذُ بِكَلِمَاتِ اللَّهِ التَّامَّاتِ مِنْ شَرِّ مَا خَلَقَ',
 'I seek refuge in the perfect words of Allah from the evil of what He has created.',
 'Je cherche protection auprès des paroles parfaites d''Allah contre le mal de ce qu''Il a créé.'),
(3, 2, 'عند النوم', 'On going to sleep', 'En s''endormant',
 'بِاسْمِكَ اللَّهُمَّ أَمُوتُ وَأَحْيَا',
 'In Your name, O Allah, I die and I live.',
 'C''est en Ton nom, ô Allah, que je meurs et que je vis.'),
(4, 2, 'الوقاية', 'Protection', 'Préservation',
 'اللَّهُمَّ قِنِي عَذَابَكَ يَوْمَ تَبْعَثُ عِبَادَكَ',
 'O Allah, protect me from Your punishment on the day You resurrect Your servants.',
 'Ô Allah, préserve-moi de Ton châtiment le jour où Tu ressusciteras Tes serviteurs.'),
(5, 3, 'خير الدنيا والآخرة', 'Good in both worlds', 'Le bien des deux mondes',
 'رَبَّنَا آتِنَا فِي الدُّنْيَا حَسَنَةً وَفِي الْآخِرَةِ حَسَنَةً وَقِنَا عَذَابَ النَّارِ',
 'Our Lord, give us good in this world and good in the Hereafter, and protect us from the punishment of the Fire.',
 'Seigneur, accorde-nous une belle part ici-bas et une belle part dans l''au-delà, et protège-nous du châtiment du Feu.'),
(6, 3, 'الثبات', 'Steadfastness', 'La fermeté',
 'رَبَّنَا لَا تُزِغْ قُلُوبَنَا بَعْدَ إِذْ هَدَيْتَنَا وَهَبْ لَنَا مِن لَّدُنكَ رَحْمَةً إِنَّكَ أَنتَ الْوَهَّابُ',
 'Our Lord, let not our hearts deviate after You have guided us, and grant us mercy from Yourself; You are the Bestower.',
 'Seigneur, ne laisse pas dévier nos cœurs après que Tu nous as guidés, et accorde-nous Ta miséricorde ; c''est Toi le Grand Donateur.');

INSERT INTO names VALUES
(1, 'الرَّحْمَنُ', 'Ar-Rahman', 'The Most Gracious', 'Le Tout Miséricordieux'),
(2, 'الرَّحِيمُ', 'Ar-Rahim', 'The Most Merciful', 'Le Très Miséricordieux'),
(3, 'الْمَلِكُ', 'Al-Malik', 'The King', 'Le Souverain'),
(4, 'الْقُدُّوسُ', 'Al-Quddus', 'The Most Holy', 'Le Saint'),
(5, 'السَّلَامُ', 'As-Salam', 'The Source of Peace', 'La Paix'),
(6, 'الْمُؤْمِنُ', 'Al-Mu''min', 'The Giver of Security', 'Celui qui donne la sécurité'),
(7, 'الْمُهَيْمِنُ', 'Al-Muhaymin', 'The Guardian', 'Le Protecteur'),
(8, 'الْعَزِيزُ', 'Al-Aziz', 'The Almighty', 'Le Tout-Puissant');

INSERT INTO audio_category VALUES
(1, 0, 'سور قصيرة', 'Short suras', 'تلاوة مرتلة', 'Recitation'),
(2, 1, 'الأذان', 'Adhan', 'أصوات الأذان', 'Calls to prayer'),
(3, 2, 'الأذكار', 'Adkar', 'أذكار الصباح والمساء', 'Morning and evening remembrance');
INSERT INTO audio VALUES
(1, 1, 0, 'Al-Fatihah', 'الفاتحة', 'audio/quran/001.mp3'),
(2, 1, 1, 'Al-Ikhlas', 'الإخلاص', 'audio/quran/112.mp3'),
(3, 1, 2, 'An-Nas', 'الناس', 'audio/quran/114.mp3'),
(4, 2, 0, 'Adhan', 'الأذان', 'audio/athan/adhan.mp3'),
(5, 2, 1, 'Fajr adhan', 'أذان الفجر', 'audio/athan/adhan_fajr.mp3'),
(6, 2, 2, 'Iqama', 'الإقامة', 'audio/athan/iqama.mp3'),
(7, 3, 0, 'Morning adkar', 'أذكار الصباح', 'audio/adkar/morning.mp3'),
(8, 3, 1, 'Evening adkar', 'أذكار المساء', 'audio/adkar/evening.mp3'),
(9, 3, 2, 'Sleep adkar', 'أذكار النوم', 'audio/adkar/sleep.mp3');
