/*
 * Supplies donor restriction entries from two separate sources: a hard-coded table and a JSON text
 * obtained from ContrasLoader. The table rows become ContrasObject items, and getContrasChilds
 * walks parent ids recursively to collect leaf rows for each root. The adapter helpers then pick a
 * root by its absolute flag and its title, and turn its leaves into parallel lists of titles and
 * periods. The JSON text is parsed by getJSONContras into a ContrasJSONObject tree up to three
 * levels deep; getAllContrasList flattens that tree, and getPeriodByShortTitle searches the flat
 * result. Nothing is cached between calls: every public method rebuilds its source from scratch.
 */
package com.welrizo.donor.data;

import android.content.Context;

import com.welrizo.util.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers around the table data, whose rows are read by position as {id, parent id,
 * absolute flag, title, period}. A null parent id marks a root. The third cell must be a Boolean
 * because getContras casts and unboxes it. Every row with a non-empty period has the flag false,
 * while absolute rows carry an empty period. Children are always emitted in table order, so
 * reordering rows reorders every list built here.
 */
public class ContrasData {

    /**
     * Contras {ID, PARENT_ID, IS_ABSOLUTE, TITLE, PERIOD}
     */
    public static final Object data[][] = {
            {"MJeG9ywl3S", null, true, "Гемотрансмиссивные заболевания", ""},
            {"r2istZfBld", null, true, "Соматические заболевания", ""},
            {"Ryab1gsim7", null, false, "", ""},
            {"S8vR2yQqHR", null, false, "Факторы заражения гемотрансмиссивными заболеваниями", ""},
            {"E8XC9jASXK", null, false, "Перенесенные заболевания", ""},
            {"subbk23d73", null, false, "Вакцинация", ""},
            {"aiiweuvmn3", null, false, "Прием лекарственных препаратов", ""},
            {"nskjnskb31", null, false, "Отклонение пределов состава и биохимических показателей периферической крови", ""},
            {"Ryab1gsim6", null, false, "Прочее", ""},

            {"g8KUcP9LdA", "MJeG9ywl3S", true, "1. Инфекционные и паразитарные болезни:", ""},
            {"4eWC1Negol", "g8KUcP9LdA", true, "∙ Болезнь, вызванная вирусом иммунодефицита человека (ВИЧ-инфекция), вирусами гепатита B и C", ""},
            {"VGknwCQQpv", "g8KUcP9LdA", true, "∙ Сифилис, врожденный или приобретенный", ""},
            {"sDnWXzsvdj", "g8KUcP9LdA", true, "∙ T\u0443беркулез (все формы)", ""},
            {"FpHm0NVUoD", "g8KUcP9LdA", true, "∙ Бруцеллез", ""},
            {"ezuVOQakhu", "g8KUcP9LdA", true, "∙ Сыпной тиф", ""},
            {"oIgf9niFyh", "g8KUcP9LdA", true, "∙ Туляремия", ""},
            {"hNM56gJ1mO", "g8KUcP9LdA", true, "∙ Лепра (болезнь Гансена)", ""},
            {"hNM56gJ1mO", "g8KUcP9LdA", true, "∙ Африканский трипаносомоз", ""},
            {"hNM56gJ1mO", "g8KUcP9LdA", true, "∙ Болезнь Чагаса", ""},
            {"hNM56gJ1mO", "g8KUcP9LdA", true, "∙ Лейшманиоз", ""},
            {"hNM56gJ1mO", "g8KUcP9LdA", true, "∙ Токсоплазмоз", ""},
            {"hNM56gJ1mO", "g8KUcP9LdA", true, "∙ Бабезиоз", ""},
            {"hNM56gJ1mO", "g8KUcP9LdA", true, "∙ Хроническая лихорадка Ку", ""},
            {"hNM56gJ1mO", "g8KUcP9LdA", true, "∙ Эхинококкоз", ""},
            {"hNM56gJ1mO", "g8KUcP9LdA", true, "∙ Филяриатоз", ""},
            {"hNM56gJ1mO", "g8KUcP9LdA", true, "∙ Дракункулез", ""},
            {"hNM56gJ1mO", "g8KUcP9LdA", true, "∙ Повторный положительный результат исследования на маркеры болезни, вызванной вирусом иммунодефицита человека (ВИЧ-инфекция)", ""},
            {"hNM56gJ1mO", "g8KUcP9LdA", true, "∙ Повторный положительный результат исследования на маркеры вирусных гепатитов B и C", ""},
            {"hNM56gJ1mO", "g8KUcP9LdA", true, "∙ Повторный положительный результат исследования на маркеры возбудителя сифилиса", ""},

            {"RDS9EsBsYb", "r2istZfBld", true, "1. Злокачественные новообразования", ""},
            {"jCQ122MOKV", "r2istZfBld", true, "2. Болезни крови, кроветворных органов и отдельные нарушения, вовлекающие иммунный механизм", ""},
            {"DvhmhI70X1", "r2istZfBld", true, "3. Болезни центральной нервной системы (органические нарушения)", ""},
            {"3QGVGFIPpC", "r2istZfBld", true, "4. Полное отсутствие слуха и (или) речи, и (или) зрения", ""},
            {"LurrSU8TnC", "r2istZfBld", true, "5. Психические расстройства и расстройства поведения в состоянии обострения и (или) представляющие опасность для больного и окружающих", ""},
            {"Z5YUJEKdl9", "r2istZfBld", true, "6. Психические расстройства и расстройства поведения, вызванные употреблением психоактивных веществ", ""},
            {"WIpyD8njrg", "r2istZfBld", true, "7. Болезни системы кровообращения:", ""},
            {"knELXJ1H03", "WIpyD8njrg", true, "∙ Гипертензивная (гипертоническая) болезнь сердца II - III степени", ""},
            {"WnM39ciuJD", "WIpyD8njrg", true, "∙ Ишемическая болезнь сердца", ""},
            {"Siv0D0ShIj", "WIpyD8njrg", true, "∙ Облитерирующий тромбангиит", ""},
            {"CFdsFytyIy", "WIpyD8njrg", true, "∙ Неспецифический аортоартериит", ""},
            {"oUqhFBjGOh", "WIpyD8njrg", true, "∙ Флебит и тромбофлебит", ""},
            {"buasb2i52b", "WIpyD8njrg", true, "∙ Эндокардит", ""},
            {"buasb2i52b", "WIpyD8njrg", true, "∙ Миокардит", ""},
            {"buasb2i52b", "WIpyD8njrg", true, "∙ Порок сердца (врожденный, приобретенный)", ""},
            {"6XRuGKCy0f", "r2istZfBld", true, "8. Болезни органов дыхания:", ""},
            {"oBKGfxxXhq", "6XRuGKCy0f", true, "∙ Бронхиальная астма", ""},
            {"oBKGfxxXhq", "6XRuGKCy0f", true, "∙ Бронхоэктатическая болезнь", ""},
            {"oBKGfxxXhq", "6XRuGKCy0f", true, "∙ Эмфизема", ""},
            {"CjgqFhmXzT", "r2istZfBld", true, "9. Болезни органов пищеварения:", ""},
            {"sbneb141vv", "CjgqFhmXzT", true, "∙ Ахилический гастрит", ""},
            {"an32b2vv15", "CjgqFhmXzT", true, "∙ Хронические болезни печени, в том числе неуточненные, токсические поражения печени", ""},
            {"an32b2vv15", "CjgqFhmXzT", true, "∙ Калькулезный холецистит с повторяющимися приступами и явлениями холангита", ""},
            {"an32b2vv15", "CjgqFhmXzT", true, "∙ Цирроз печени", ""},
            {"AIn25bsksg", "r2istZfBld", true, "10. Болезни мочеполовой системы в стадии декомпенсации:", ""},
            {"UI3bsub3va", "AIn25bsksg", true, "∙ Диффузные и очаговые поражения почек", ""},
            {"Khsb27bnai", "AIn25bsksg", true, "∙ Мочекаменная болезнь", ""},
            {"ASDBTbafgs", "r2istZfBld", true, "11. Болезни соединительной ткани, а также острый и (или) хронический остеомиелит", ""},
            {"jw28GYanmk", "r2istZfBld", true, "12. Лучевая болезнь", ""},
            {"Rbanna37as", "r2istZfBld", true, "13. Болезни эндокринной системы в стадии декомпенсации", ""},
            {"P16bak528s", "r2istZfBld", true, "14. Болезни глаза и его придаточного аппарата:", ""},
            {"Rabqklmx2l", "P16bak528s", true, "∙ Увеит", ""},
            {"Rabqklmx2l", "P16bak528s", true, "∙ Ирит", ""},
            {"Rabqklmx2l", "P16bak528s", true, "∙ Иридоциклит", ""},
            {"Rabqklmx2l", "P16bak528s", true, "∙ Хориоретинальное воспаление", ""},
            {"Rabqklmx2l", "P16bak528s", true, "∙ Трахома", ""},
            {"Rabqklmx2l", "P16bak528s", true, "∙ Миопия 6 диоптрий и более", ""},
            {"tuqhs2n2sg", "r2istZfBld", true, "15. Болезни кожи и подкожной клетчатки:", ""},
            {"Masb37a2q1", "tuqhs2n2sg", true, "∙ Псориаз", ""},
            {"snet2b72ns", "tuqhs2n2sg", true, "∙ Эритема", ""},
            {"LANTnqbq7z", "tuqhs2n2sg", true, "∙ Экзема", ""},
            {"Qmaogn3b13", "tuqhs2n2sg", true, "∙ Пиодермия", ""},
            {"Qmaogn3b13", "tuqhs2n2sg", true, "∙ Сикоз", ""},
            {"Qmaogn3b13", "tuqhs2n2sg", true, "∙ Пузырчатка (пемфигус)", ""},
            {"Qmaogn3b13", "tuqhs2n2sg", true, "∙ Дерматофитии", ""},
            {"Qmaogn3b13", "tuqhs2n2sg", true, "∙ Фурункулез", ""},
            {"Easnao519m", "r2istZfBld", true, "16. Оперативные вмешательства (резекция, ампутация, удаление органа (желудок, почка, селезенка, яичники, матка и прочее)), трансплантация органов и тканей, повлекшие стойкую утрату трудоспособности (I и II группа инвалидности), ксенотрансплантация органов", ""},
            {"AoanlaGVaa", "r2istZfBld", true, "17. Стойкая утрата трудоспособности (I и II группа инвалидности)", ""},
            {"NatMa4bwak", "r2istZfBld", true, "18. Женский пол донора для донации 2 единиц эритроцитной массы или взвеси, полученной методом афереза", ""},
            {"NatMa4bwak", "r2istZfBld", true, "19. Лица с повторными неспецифическими реакциями на маркеры вирусов иммунодефицита человека, гепатитов B и C и возбудителя сифилиса", ""},
            {"NatMa4bwak", "r2istZfBld", true, "20. Лица с повторно выявленными аллоиммунными антителами к антигенам эритроцитов (за исключением доноров плазмы для производства лекарственных препаратов)", ""},
            {"NatMa4bwak", "r2istZfBld", true, "21. Лица с повторно выявленными экстраагглютининами анти-A1 (за исключением доноров плазмы для производства лекарственных препаратов)", ""},
            {"Tquna59nan", "Ryab1gsim7", false, "Масса тела менее 50 кг", "До достижения массы тела 50 кг"},
            {"Tquna59nan", "Ryab1gsim7", false, "Возраст младше 20 лет\nдля донации 2 единиц эритроцитной массы или взвеси, полученной методом афереза", "До достижения 20 лет"},
            {"Tquna59nan", "Ryab1gsim7", false, "Масса тела менее 70 кг\nдля донации 2 единиц эритроцитной массы или взвеси, полученной методом афереза", "До достижения массы тела 70 кг"},
            {"Tquna59nan", "Ryab1gsim7", false, "Гемоглобин менее 140 г/л \nдля донации 2 единиц эритроцитной массы или взвеси, полученной методом афереза", "До достижения уровня гемоглобина 140 г/л"},
            {"Tquna59nan", "Ryab1gsim7", false, "Температура тела выше 37 °C", "До нормализации температуры тела (37 °C и ниже)"},
            {"Tquna59nan", "Ryab1gsim7", false, "Пульс - менее 55 ударов в минуту и более 95 ударов в минуту", "До нормализации пульса от 55 до 95 ударов в минуту"},
            {"Tquna59nan", "Ryab1gsim7", false, "Артериальное давление:\nсистолическое менее 90 мм рт. ст. и более 149 мм рт. ст.;\nдиастолическое - менее 60 мм рт. ст. и более 89 мм рт. ст.", "До нормализации систолического давления:\n90 - 149 мм рт. ст.;\nдиастолического давления:\n60 - 89 мм рт. ст."},
            {"Tquna59nan", "Ryab1gsim7", false, "Индекс массы тела", "Менее 18,5 и более 40"},
            {"Tquna59nan", "Ryab1gsim7", false, "Несовпадение результатов исследования группы крови AB0, резус-принадлежности, антигенов C, c, E, e, K с результатами исследования при предыдущей донации", "До выполнения подтверждающего исследования"},
            {"inBiuYA4O3", "S8vR2yQqHR", false, "Трансфузия крови и (или) ее компонентов", "120 календарных дней со дня трансфузии"},
            {"aahp8cQs3x", "S8vR2yQqHR", false, "Первичное выявление в образце крови донора аллоиммунных антител к антигенам эритроцитов", "До подтверждения отсутствия в образце крови донора аллоиммунных антител к антигенам эритроцитов не ранее, чем через 180 календарных дней после первичного выявления"},
            {"tL9zJne5dk", "S8vR2yQqHR", false, "Оперативные вмешательства, в том числе искусственное прерывание беременности", "120 календарных дней со дня оперативного вмешательства"},
            {"dlshldjl35", "S8vR2yQqHR", false, "Лечебные и косметические процедуры с нарушением кожного покрова (татуировки, пирсинг, иглоукалывание и иное)", "120 календарных дней с момента окончания процедур"},
            {"LEu1DauaPX", "S8vR2yQqHR", false, "Контакт с носителями и больными вирусным гепатитом B или C, сифилисом, болезнью, вызванной вирусом иммунодефицита человека (ВИЧ-инфекция)", "120 календарных дней после прекращения последнего контакта"},
            {"pVQYtB4IVl", "S8vR2yQqHR", false, "Сомнительный результат на маркеры вирусного гепатита B и (или) вирусного гепатита C, и (или) болезни, вызванной вирусом иммунодефицита человека (ВИЧ-инфекция), и (или) на возбудителя сифилиса", "До подтверждения отсутствия маркеров вирусного гепатита B и (или) вирусного гепатита C, и (или) болезни, вызванной вирусом иммунодефицита человека (ВИЧ-инфекция), и (или) на возбудителя сифилиса, но не ранее, чем через 120 календарных дней после получения сомнительного результата лабораторного исследования"},

            {"M2cY4olpqR", "E8XC9jASXK", false, "Малярия в анамнезе при отсутствии симптомов и при наличии отрицательных результатов иммунологических тестов", "3 года"},
            {"4oFeavMZDO", "E8XC9jASXK", false, "Брюшной тиф после выздоровления и полного клинического обследования при отсутствии выраженных функциональных расстройств", "1 год"},
            {"8fAL30xUfG", "E8XC9jASXK", false, "Ангина, грипп, острая респираторная вирусная инфекция", "30 календарных дней после выздоровления"},
            {"u0ckMruTnU", "E8XC9jASXK", false, "Перенесенные инфекционные и паразитарные заболевания, не указанные в перечне постоянных и временных противопоказаний", "120 календарных дней после выздоровления"},
            {"gBHvS2vNXe", "E8XC9jASXK", false, "Острые или хронические воспалительные процессы в стадии обострения независимо от локализации", "30 календарных дней после купирования острого периода"},
            {"QWMMrCW0Ef", "E8XC9jASXK", false, "Обострение язвы желудка и (или) двенадцатиперстной кишки", "1 год с момента купирования острого периода"},
            {"zqdR2eUY5z", "E8XC9jASXK", false, "Болезни почек, не указанные в пункте 12 перечня постоянных противопоказаний", "1 год с момента купирования острого периода"},
            {"msodsdgwwb", "E8XC9jASXK", false, "Аллергические заболевания в стадии обострения", "60 календарных дней после купирования острого периода"},
            {"zksb12rsk1", "subbk23d73", false, "Прививка инактивированными вакцинами (в том числе, против столбняка, дифтерии, коклюша, паратифа, холеры, гриппа), анатоксинами", "10 календарных дней после вакцинации"},
            {"bxjhb1vj21", "subbk23d73", false, "Прививка живыми вакцинами (в том числе, против бруцеллеза, чумы, туляремии, туберкулеза, оспы, краснухи, полиомиелита перорально), введение противостолбнячной сыворотки (при отсутствии выраженных воспалительных явлений на месте инъекции)", "30 календарных дней после вакцинации"},
            {"qwy1b2kck5", "subbk23d73", false, "Прививка рекомбинантными вакцинами (в том числе, против вирусного гепатита B, коронавирусной инфекции)", "30 календарных дней после вакцинации"},
            {"drgwe4ggs4", "subbk23d73", false, "Введение иммуноглобулина против гепатита B", "120 календарных дней после вакцинации"},
            {"drgwe4ggs4", "subbk23d73", false, "Введение иммуноглобулина против клещевого энцефалита", "120 календарных дней после вакцинации"},
            {"drgwe4ggs4", "subbk23d73", false, "Вакцинация против бешенства", "1 год после вакцинации"},
            {"ajhbjaj41b", "aiiweuvmn3", false, "Антибиотики", "14 календарных дней после окончания приема"},
            {"nkasbehb25", "aiiweuvmn3", false, "Анальгетики, антикоагулянты, антиагреганты (в том числе салицилаты)", "3 календарных дня после окончания приема"},
            {"buabiainh4", "nskjnskb31", false, "Гемоглобин: \n∙ Мужчины (130 г/л и более) \n∙ Женщины (120 г/л и более)", "До достижения допустимых пределов значений показателей, но не ранее 30 календарных дней"},
            {"buabiainh4", "nskjnskb31", false, "Гематокрит: \n∙ Мужчины (0,40 и более) \n∙ Женщины (0,38 и более)", "До достижения допустимых пределов значений показателей, но не ранее 30 календарных дней"},
            {"buabiainh4", "nskjnskb31", false, "Количество тромбоцитов \n(от 180 x 109/л)", "До достижения допустимых пределов значений показателей, но не ранее 30 календарных дней"},
            {"buabiainh4", "nskjnskb31", false, "Количество эритроцитов: \n∙ Мужчины (4,0 x 1012/л и более) \n∙ Женщины (3,8 x 1012/л и более)", "До достижения допустимых пределов значений показателей, но не ранее 30 календарных дней"},
            {"buabiainh4", "nskjnskb31", false, "Количество лейкоцитов \n(от 4 x 109/л до 9 x 109/л)", "До достижения допустимых пределов значений показателей, но не ранее 30 календарных дней"},
            {"buabiainh4", "nskjnskb31", false, "Общий белок \n(от 65 г/л до 85 г/л)", "До достижения допустимых пределов значений показателей, но не ранее 30 календарных дней"},
            {"buabiainh4", "nskjnskb31", false, "Соотношение белковых фракций (альбумина, глобулинов) \n(отсутствие отклонений от нормативных значений, указанных в инструкциях к используемым наборам реагентов и методам)", "До достижения допустимых пределов значений показателей, но не ранее 30 календарных дней"},
            {"i378bhnsoR", "Ryab1gsim6", false, "Период беременности, лактации", "1 год после родов, 90 календарных дней после окончания лактации"},
            {"Tquna58nan", "Ryab1gsim6", false, "Прием алкоголя", "48 часов"},
    };

    /**
     * Все противопоказания
     */
    public static class ContrasObject {
        /**
         * Compared with other rows' parentId in getContrasChilds, so changing it detaches every
         * row that names it as a parent.
         */
        protected String id;
        /**
         * Null for root rows; the adapter helpers select roots by testing this for null.
         */
        protected String parentId;
        /**
         * Filled only by getContrasChilds, on leaf rows, with the row whose id matched. It stays
         * null on roots and on objects taken straight from getContras.
         */
        protected ContrasObject parentObj;
        /**
         * The adapter helpers compare this flag only on roots; a child row's own flag is never
         * consulted.
         */
        protected boolean absolute;
        protected String title;
        /**
         * The period column of the table, which is an empty string for absolute rows.
         */
        protected String timeConditions;

        /**
         * Package-private, and leaves parentObj null; the parent link is wired later by
         * getContrasChilds.
         */
        ContrasObject(String id, String parentId, boolean absolute, String title, String timeConditions) {
            this.id = id;
            this.parentId = parentId;
            this.absolute = absolute;
            this.title = title;
            this.timeConditions = timeConditions;
        }

        public String getId() {
            return id;
        }

        public String getParentId() {
            return parentId;
        }

        /**
         * Non-null only for objects returned by getContrasChilds. getContrasChildForAdapter relies
         * on it to detect where a new group of leaves starts.
         */
        public ContrasObject getParentObj() {
            return parentObj;
        }

        public void setParentObj(ContrasObject parentObj) {
            this.parentObj = parentObj;
        }

        public boolean isAbsolute() {
            return absolute;
        }

        public String getTitle() {
            return title;
        }

        public String getTimeConditions() {
            return timeConditions;
        }
    }

    /**
     * Все противопоказания с данными в json файле
     */
    public static class ContrasJSONObject implements Serializable {
        /**
         * Copied from the JSON "title" key for both groups and leaves.
         */
        public String title;
        /**
         * Copied from JSON "level". The flattening code ignores it and derives order from nesting
         * alone.
         */
        public int level;
        /**
         * True for any JSON node that had a "children" key, and set at construction whether or not
         * children are added afterwards.
         */
        public boolean hasChildren;
        /**
         * Stays null until the first addChild call, so a group that has received no children has
         * no list.
         */
        public ArrayList<ContrasJSONObject> childs;
        /**
         * Set only on leaves, through the six-argument constructor; groups keep null here, which
         * is what lets getPeriodByShortTitle skip them.
         */
        public String titleShort;
        /**
         * Period text that getPeriodByShortTitle returns for a matching titleShort.
         */
        public String rehabilitation;
        /**
         * Integer from JSON "days". Groups keep 0.
         */
        public int days;

        /**
         * Used for group nodes, which carry no short title, period or day count.
         */
        public ContrasJSONObject(String title, int level, boolean hasChildren) {
            this.title = title;
            this.level = level;
            this.hasChildren = hasChildren;
        }

        /**
         * Used for leaf nodes; getJSONContras passes false for hasChildren here.
         */
        public ContrasJSONObject(String title, int level, boolean hasChildren, String titleShort, String rehabilitation, int days) {
            this.title = title;
            this.level = level;
            this.hasChildren = hasChildren;
            this.titleShort = titleShort;
            this.rehabilitation = rehabilitation;
            this.days = days;
        }

        public void addChild(ContrasJSONObject object) {
            // Creates the list lazily, so childs stays null for nodes that never get a child.
            if (childs == null) childs = new ArrayList<>();
            childs.add(object);
        }
    }

    // работаем с json файлом противопоказаний ~~~~~~~~~~~~~~~~~~~~~~~~~
    public static ArrayList<ContrasJSONObject> getAllContrasList(Context context) {
        // Triggers a full re-read and re-parse of the JSON text on every call.
        ArrayList<ContrasJSONObject> tmp = getJSONContras(context);
        ArrayList<ContrasJSONObject> arrayList = new ArrayList<>();
        // Flattens depth-first, each parent before its children. Example: a top group G holding
        // leaf A and subgroup S (with leaves B and C), followed by a top leaf D, yields [G, A, S,
        // B, C, D].
        for (int i = 0; i < tmp.size(); i++) {
            if (tmp.get(i).hasChildren) {
                arrayList.add(tmp.get(i));
                // Expects every group built by getJSONContras to have received at least one child,
                // because childs exists only after addChild.
                for (ContrasJSONObject contras : tmp.get(i).childs) {
                    if (contras.hasChildren) {
                        arrayList.add(contras);
                        // A second-level group's children are appended without further descent,
                        // since getJSONContras never builds groups below that level.
                        arrayList.addAll(contras.childs);
                    } else {
                        arrayList.add(contras);
                    }
                }
            } else {
                arrayList.add(tmp.get(i));
            }
        }
        return arrayList;
    }

    // считываем противопоказания из json файла
    public static ArrayList<ContrasJSONObject> getJSONContras(Context context) {
        ArrayList<ContrasJSONObject> arrayList = new ArrayList<>();
        try {
            // Raw JSON text from ContrasLoader; any failure while reading or parsing it ends in
            // the catch below.
            String string = ContrasLoader.getContrasJSONString(context);
            JSONObject jsonObject = new JSONObject(string);
            // Only the "temporary" array is read; other top-level keys are ignored.
            JSONArray jsonArray = jsonObject.getJSONArray("temporary");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                // The presence of a "children" key alone decides between group and leaf, even when
                // the array is empty.
                if (jsonObject1.has("children")) {
                    ContrasJSONObject contrasJSONObject1 = new ContrasJSONObject(jsonObject1.getString("title"), jsonObject1.getInt("level"), true);
                    JSONArray jsonArray1 = jsonObject1.getJSONArray("children");
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                        if (jsonObject2.has("children")) {
                            ContrasJSONObject contrasJSONObject2 = new ContrasJSONObject(jsonObject2.getString("title"), jsonObject2.getInt("level"), true);
                            JSONArray jsonArray2 = jsonObject2.getJSONArray("children");
                            for (int k = 0; k < jsonArray2.length(); k++) {
                                JSONObject jsonObject3 = jsonArray2.getJSONObject(k);
                                // A third-level node that has its own children is silently
                                // skipped, which caps the tree at three levels.
                                if (!jsonObject3.has("children")) {
                                    // Leaves need the title, level, titleShort, rehabilitation and
                                    // days keys; a missing key throws JSONException and aborts the
                                    // whole parse.
                                    ContrasJSONObject contrasJSONObject3 = new ContrasJSONObject(jsonObject3.getString("title"), jsonObject3.getInt("level"), false, jsonObject3.getString("titleShort"), jsonObject3.getString("rehabilitation"), jsonObject3.getInt("days"));
                                    contrasJSONObject2.addChild(contrasJSONObject3);
                                }
                            }
                            // A subgroup is attached even when all of its children were skipped,
                            // in which case its childs stays null.
                            contrasJSONObject1.addChild(contrasJSONObject2);
                        } else {
                            ContrasJSONObject contrasJSONObject2 = new ContrasJSONObject(jsonObject2.getString("title"), jsonObject2.getInt("level"), false, jsonObject2.getString("titleShort"), jsonObject2.getString("rehabilitation"), jsonObject2.getInt("days"));
                            contrasJSONObject1.addChild(contrasJSONObject2);
                        }
                    }
                    // A top-level group is added only after all of its children parsed, so a
                    // failure inside a group drops that entire group.
                    arrayList.add(contrasJSONObject1);
                } else {
                    ContrasJSONObject contrasJSONObject1 = new ContrasJSONObject(jsonObject1.getString("title"), jsonObject1.getInt("level"), false, jsonObject1.getString("titleShort"), jsonObject1.getString("rehabilitation"), jsonObject1.getInt("days"));
                    arrayList.add(contrasJSONObject1);
                }
            }
        } catch (Exception e) {
            // The exception is printed and swallowed. The caller gets the top-level entries
            // completed before the failure, or an empty list if the text could not be read or
            // parsed at all.
            e.printStackTrace();
        }
        return arrayList;
    }

    // получение периода отвода по сокращенному название противопоказания
    public static String getPeriodByShortTitle(Context context, String short_title) {
        // Searches the flattened list, which costs a fresh JSON parse on each call. Groups have a
        // null titleShort and are skipped, and the first match wins.
        for (ContrasJSONObject object : getAllContrasList(context)) {
            if (object.titleShort != null && object.titleShort.equals(short_title)) {
                return object.rehabilitation;
            }
        }
        // Returned when nothing matches, including a null short_title, since equals(null) is
        // false.
        return "";
    }

    // ~~~~~~~~~~~~~** *** работа с жестко закодированными противопоказаниями *** **~~~~~~~~~~~~
    public static List<ContrasObject> getContras() {
        // Builds brand-new objects on every call, so a parentObj set on one call's objects never
        // shows up in another call's result.
        List<ContrasObject> list = new ArrayList<>();
        for (Object[] obj : data) {
            // A null parent id survives the (String) cast unchanged. The Boolean cell is unboxed
            // here, so a null there would throw.
            list.add(new ContrasObject((String) obj[0], (String) obj[1], (Boolean) obj[2], (String) obj[3], (String) obj[4]));
        }
        return list;
    }

    /**
     * Gives each root whose flag equals absolute, followed by all of its leaf descendants.
     * Intermediate group rows are not listed themselves; they are reachable only through the
     * parentObj of their leaves. For true this is the two absolute roots, each followed by its
     * leaves.
     */
    public static List<ContrasObject> getContrasForAdapter(boolean absolute) {
        List<ContrasObject> list = new ArrayList<>();
        List<ContrasObject> contrasObjectList = getContras();
        for (ContrasObject obj : contrasObjectList) {
            if (obj.getParentId() == null && obj.isAbsolute() == absolute) {
                list.add(obj);
                list.addAll(getContrasChilds(obj));
            }
        }
        return list;
    }

    /**
     * Titles of the roots only, in table order. The table holds two absolute roots and seven
     * non-absolute ones, and one of the non-absolute roots has an empty title, so false yields
     * seven strings, one of them "".
     */
    public static List<String> getContrasTitles(boolean absolute) {
        List<String> list = new ArrayList<>();
        List<ContrasObject> contrasObjectList = getContras();
        for (ContrasObject obj : contrasObjectList) {
            if (obj.getParentId() == null && obj.isAbsolute() == absolute) {
                list.add(obj.getTitle());
            }
        }
        return list;
    }

    /**
     * Builds display rows for the single root whose title equals lastTitle. Each leaf title is
     * emitted in order, and each intermediate group title is inserted as a header just before its
     * first leaf.
     */
    public static List<String> getContrasChildForAdapter(boolean absolute, String lastTitle) {
        List<String> list = new ArrayList<>();
        List<ContrasObject> contrasObjectList = getContras();
        for (ContrasObject obj : contrasObjectList) {
            // Matches by exact title. An empty lastTitle with absolute false therefore selects the
            // root whose title is empty.
            if (obj.getParentId() == null && obj.isAbsolute() == absolute && obj.getTitle().equals(lastTitle)) {
                List<ContrasObject> objectList = getContrasChilds(obj);
                if (objectList.size() > 0) {
                    ContrasObject objParam = null;
                    for (ContrasObject childObject : objectList) {
                        // A header is considered whenever the leaf's parent id differs from the
                        // previous leaf's, and it is emitted only if that parent is not itself a
                        // root. Example for the somatic root: leaves 1 to 6 hang on the root and
                        // get no header. The first circulatory leaf switches to the "7." group,
                        // whose title is inserted once. When leaf "11." returns to the root,
                        // objParam switches back without adding a header.
                        if (childObject.getParentObj() != null && (objParam == null || !objParam.getId().equals(childObject.getParentObj().getId()))) {
                            objParam = childObject.getParentObj();
                            if (objParam.getParentId() != null) list.add(childObject.getParentObj().getTitle());
                        }
                        list.add(childObject.getTitle());
                    }
                }
            }
        }
        return list;
    }

    /**
     * One period string per leaf, in the same leaf order as getContrasChildForAdapter but without
     * its header rows, so the two lists differ in length whenever headers were inserted. For an
     * absolute root every entry is "".
     */
    public static List<String> getContrasSubTitleChildForAdapter(boolean absolute, String lastTitle) {
        List<String> list = new ArrayList<>();
        List<ContrasObject> contrasObjectList = getContras();
        for (ContrasObject obj : contrasObjectList) {
            if (obj.getParentId() == null && obj.isAbsolute() == absolute && obj.getTitle().equals(lastTitle)) {
                for (ContrasObject childObject : getContrasChilds(obj)) {
                    list.add(childObject.getTimeConditions());
                }
            }
        }
        return list;
    }

    /**
     * Collects only the leaves under obj, in table order, by scanning a freshly built table for
     * rows whose parent id equals obj's id and recursing into each one.
     */
    public static List<ContrasObject> getContrasChilds(ContrasObject obj) {
        List<ContrasObject> list = new ArrayList<>();
        // The full table is rebuilt at every recursion level, so the work grows with the row count
        // times the tree depth.
        List<ContrasObject> contrasObjectList = getContras();
        for (ContrasObject contrasObject : contrasObjectList) {
            // obj must have a non-null id; the row's parent id may be null, since equals(null) is
            // simply false.
            if (obj.getId().equals(contrasObject.getParentId())) {
                List<ContrasObject> objectList = getContrasChilds(contrasObject);
                // A child with descendants contributes only those descendants, never itself, which
                // is why group rows vanish from the result.
                if (ListUtils.isNotEmpty(objectList)) list.addAll(objectList);
                else {
                    // The parent link always points at the row directly above the leaf. For root
                    // r2istZfBld, row RDS9EsBsYb gets the root, while knELXJ1H03, reached through
                    // WIpyD8njrg, gets that group.
                    contrasObject.setParentObj(obj);
                    list.add(contrasObject);
                }
            }
        }
        return list;
    }

}
