package welrovo.vitor.meu_calendario_cp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import welrovo.vitor.meu_calendario_cp.R;

/**
 * Binding for layout_toolbar_geral, the toolbar shared by the screens. Its root is the Toolbar
 * itself (meu_toolbar), which an <include android:id="@+id/toolbar"> renames to toolbar, so the
 * root is taken by cast and only the three texts are looked up.
 */
public final class LayoutToolbarGeralBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar meuToolbar;

  @NonNull
  public final TextView toolbarSubtitle;

  @NonNull
  public final TextView toolbarSubtitleObsv;

  @NonNull
  public final TextView toolbarTitle;

  private LayoutToolbarGeralBinding(@NonNull Toolbar rootView, @NonNull Toolbar meuToolbar,
      @NonNull TextView toolbarSubtitle, @NonNull TextView toolbarSubtitleObsv,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.meuToolbar = meuToolbar;
    this.toolbarSubtitle = toolbarSubtitle;
    this.toolbarSubtitleObsv = toolbarSubtitleObsv;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarGeralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarGeralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. With attachToParent true it must not be null.
    View root = inflater.inflate(R.layout.layout_toolbar_geral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarGeralBinding bind(@NonNull View rootView) {
    // The root itself is the meuToolbar field, so the layout root must be a
    // Toolbar or this cast throws ClassCastException.
    Toolbar meuToolbar = (Toolbar) rootView;

    // On a missing view, breaks out with id holding the missing view's id.
    int id;
    missingId: {
      // Views are looked up in field order, so when several are missing the exception names the
      // first one.
      id = R.id.toolbar_subtitle;
      TextView toolbarSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSubtitle == null) {
        break missingId;
      }

      id = R.id.toolbar_subtitle_obsv;
      TextView toolbarSubtitleObsv = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSubtitleObsv == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new LayoutToolbarGeralBinding((Toolbar) rootView, meuToolbar, toolbarSubtitle,
          toolbarSubtitleObsv, toolbarTitle);
    }
    // Reached only through a break, with id holding the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
