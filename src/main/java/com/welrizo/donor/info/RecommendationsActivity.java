/*
 * Builds a screen of donation recommendations by turning three static string arrays into item
 * views and appending them, in array order, to three containers in the layout. onCreate sets the
 * window secure flag before super.onCreate, sets the content view, styles the action bar, then
 * fills the containers. Any exception in that sequence goes to DonorApp.handleException. Pressing
 * the up button finishes the activity, and getRecommendationView builds one row per string.
 */
package com.welrizo.donor.info;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.welrizo.donor.DonorActivity;
import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.util.FontUtil;

public class RecommendationsActivity extends DonorActivity {

    /**
     * Each array feeds one container: conditions, then beforeRecs and afterRecs. Entry order here
     * is the order of rows on screen.
     */
    protected static final String[] conditions = new String[] {
            "Вы не употребляли алкоголь за последние 48 часов",
            "Вы не принимали анальгетики за последние 72 часа",
            "Для женщин: после окончания менструации прошло 5 дней",
            "Вам не удаляли зуб за последние 10 дней",
            "Вы не принимали антибиотики за последние 2 недели",
            "Вы не болели ангиной, гриппом, ОРВИ за последний месяц",
            "У вас не было обострения аллергии за последние 2 месяца"
    };

    protected static final String[] beforeRecs = new String[] {
            "Старайтесь ограничить прием жирной и жареной пищи накануне",
            "Хорошо выспитесь",
            "Съешьте легкий завтрак (сладкий чай, сухое печенье, каша на воде)",
            "Не приходите сдавать кровь, если вы чувствуете недомогание",
            "Не курите за час до донации",
            "Честно отвечайте на все вопросы врача"
    };

    protected static final String[] afterRecs = new String[] {
            "10–15 минут посидите спокойно",
            "Если вы хорошо себя чувствуете, пройдите в буфет и выпейте сладкий чай",
            "Кружится голова? Обратитесь к медперсоналу (самый простой способ помочь себе – лечь и поднять ноги выше головы или сесть и опустить голову между колен)",
            "3–4 часа не снимайте повязку и старайтесь ее не мочить, тогда не будет синяка (если синяк появился, на ночь сделайте повязку с гепариновой мазью и/или троксевазином)",
            "Избегайте тяжелых физических и спортивных нагрузок в день кроводачи",
            "Полноценно и регулярно питайтесь в течение 2 суток после кроводачи",
            "Пейте много жидкости: соки, воду, некрепкий чай"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // FLAG_SECURE keeps the window's contents out of screenshots and non-secure displays.
            // It is set before super.onCreate and setContentView.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.fragment_recommendations);

            // If the theme gives no action bar, getSupportActionBar returns null and the calls
            // below throw. The catch block at the end of onCreate receives that exception.
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle(R.string.recommendations_activity_name);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#D82B2C")));

            LinearLayout conditionsLayout = findViewById(R.id.recommendations_conditions_text_container);
            LinearLayout beforeRecsLayout = findViewById(R.id.recommendations_before_text_container);
            LinearLayout afterRecsLayout = findViewById(R.id.recommendations_after_text_container);

            // addView appends, so each container lists its strings in array order. If an id is
            // absent from the layout, findViewById returns null and the loop throws into the
            // catch.
            for (String condition : conditions) {
                conditionsLayout.addView(getRecommendationView(condition));
            }

            for (String beforeRec : beforeRecs) {
                beforeRecsLayout.addView(getRecommendationView(beforeRec));
            }

            for (String afterRec : afterRecs) {
                afterRecsLayout.addView(getRecommendationView(afterRec));
            }
        } catch (Exception e) {
            DonorApp.handleException(this, e, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the home (up) item closes the screen. Returning true for every item marks any
        // selection as consumed.
        if (id == android.R.id.home) {
            finish();
        }

        return true;
    }

    protected View getRecommendationView(String text) {
        // Inflating with a null parent drops the item root's layout params. The container applies
        // its own defaults when the row is added.
        View view = LayoutInflater.from(this).inflate(R.layout.view_recommendations_item, null);
        ((TextView) view.findViewById(R.id.recommendations_item_text)).setText(text);
        FontUtil.setRobotoFont(view);
        return view;
    }

}
