/*
 * Declares a one-method predicate over views, plus nested marker classes under a shared abstract
 * base; none of these nested classes implements matches.
 */
package support.view;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewFilter {

    abstract class FilterBase {}

    final class VisibleFilter extends FilterBase {}
    final class FocusableFilter extends FilterBase {}
    final class EnabledFilter extends FilterBase {}
    final class HiddenFilter extends FilterBase {}
    final class ClickableFilter extends FilterBase {}
    final class SelectableFilter extends FilterBase {}
    final class CheckableFilter extends FilterBase {}

    /**
     * The view argument is annotated non-null, so implementations need not handle null.
     */
    boolean matches(@NonNull View view);
}
