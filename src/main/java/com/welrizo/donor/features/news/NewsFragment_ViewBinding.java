/*
 * Fills NewsFragment's toolbar and newsListView on top of the base binding. The plain R here is
 * the io.nlopez.smartlocation one, so the toolbar id comes from that class and news_list is named
 * through the app's fully qualified R. unbind clears both fields and then calls the base unbind,
 * and a second call throws IllegalStateException.
 */
package com.welrizo.donor.features.news;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

import io.nlopez.smartlocation.R;

public class NewsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private NewsFragment target;

  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    super(target, source);
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.newsListView = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.news_list, "field 'newsListView'", ListView.class);
  }

  @Override
  public void unbind() {
    NewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.newsListView = null;

    super.unbind();
  }
}
