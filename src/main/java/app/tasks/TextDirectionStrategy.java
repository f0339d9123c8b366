package app.tasks;

import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

public class TextDirectionStrategy extends TextLayoutStrategy {
    // Reads the view's text direction heuristic reflectively, falling back to first-strong LTR.
    @Override
    public void applyTextDirection(StaticLayout.Builder builder, TextView textView) {
        // The heuristic is read reflectively; if the call yields nothing, FIRSTSTRONG_LTR is used
        // so the builder always gets a direction.
        builder.setTextDirection((TextDirectionHeuristic) BillerSearchTask.invokeViewMethod(textView, "getTextDirectionHeuristic", TextDirectionHeuristics.FIRSTSTRONG_LTR));
    }
}
