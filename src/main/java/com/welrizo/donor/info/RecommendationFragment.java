/*
 * Builds a static screen of three lists of donation advice. onCreateView walks conditions,
 * beforeRecs and afterRecs in turn. For each string it makes one row with getRecommendationView
 * and appends it to the matching container in fragment_recommendations, keeping array order. The
 * text is fixed in these arrays, so changing what is shown means editing them.
 */
package com.welrizo.donor.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.util.FontUtil;

public class RecommendationFragment extends BaseFragment {

    /**
     * Goes to the conditions container, one row per string, so these 7 strings make 7 rows.
     */
    protected static final String[] conditions = {
            "Вы не употребляли алкоголь за последние 48 часов",
            "Вы не принимали анальгетики за последние 72 часа",
            "Для женщин: после окончания менструации прошло 5 дней",
            "Вам не удаляли зуб за последние 10 дней",
            "Вы не принимали антибиотики за последние 2 недели",
            "Вы не болели ангиной, гриппом, ОРВИ за последний месяц",
            "У вас не было обострения аллергии за последние 2 месяца"
    };

    /**
     * Goes to the before container as 6 rows.
     */
    protected static final String[] beforeRecs = {
            "Старайтесь ограничить прием жирной и жареной пищи накануне",
            "Хорошо выспитесь",
            "Съешьте легкий завтрак (сладкий чай, сухое печенье, каша на воде)",
            "Не приходите сдавать кровь, если вы чувствуете недомогание",
            "Не курите за час до донации",
            "Честно отвечайте на все вопросы врача"
    };

    /**
     * Goes to the after container as 7 rows.
     */
    protected static final String[] afterRecs = {
            "10–15 минут посидите спокойно",
            "Если вы хорошо себя чувствуете, пройдите в буфет и выпейте сладкий чай",
            "Кружится голова? Обратитесь к медперсоналу (самый простой способ помочь себе – лечь и поднять ноги выше головы или сесть и опустить голову между колен)",
            "3–4 часа не снимайте повязку и старайтесь ее не мочить, тогда не будет синяка (если синяк появился, на ночь сделайте повязку с гепариновой мазью и/или троксевазином)",
            "Избегайте тяжелых физических и спортивных нагрузок в день кроводачи",
            "Полноценно и регулярно питайтесь в течение 2 суток после кроводачи",
            "Пейте много жидкости: соки, воду, некрепкий чай"
    };

    /**
     * The arguments Bundle is empty, but setting it means getArguments returns a Bundle rather
     * than null.
     */
    public static RecommendationFragment newInstance() {
        Bundle args = new Bundle();
        RecommendationFragment fragment = new RecommendationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; passing container still lets the root's layout params apply.
        View view = inflater.inflate(R.layout.fragment_recommendations, container, false);

        LinearLayout conditionsLinearLayout = (LinearLayout) view.findViewById(R.id.recommendations_conditions_text_container);
        LinearLayout beforesLinearLayout = (LinearLayout) view.findViewById(R.id.recommendations_before_text_container);
        LinearLayout aftersLinearLayout = (LinearLayout) view.findViewById(R.id.recommendations_after_text_container);

        // Each string gets a freshly inflated row, and the on-screen order is the array order.
        for ( String s : conditions ) {
            conditionsLinearLayout.addView( getRecommendationView(s) );
        }

        for ( String s : beforeRecs ) {
            beforesLinearLayout.addView( getRecommendationView( s ) );
        }

        for ( String s : afterRecs ) {
            aftersLinearLayout.addView(getRecommendationView(s));
        }

        return view;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        return true;
    }

    protected View getRecommendationView( String text ) {
        // getActivity must be non-null, which holds while onCreateView runs.
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // With a null parent, the layout width and height on the item's root are dropped, and
        // addView gives the row the LinearLayout's default params instead.
        View recommendationView = inflater.inflate( R.layout.view_recommendations_item, null );

        TextView textView = (TextView) recommendationView.findViewById( R.id.recommendations_item_text );
        textView.setText( text );
        // Applied to each row separately, since every row is its own inflation.
        FontUtil.setRobotoFont( recommendationView );

        return recommendationView;
    }
}
