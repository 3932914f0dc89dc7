/*
 * Builds an HTML description of an element. If the element's errors property holds validation
 * errors, each message becomes a line; otherwise the element's visitor-driven description is used.
 */
package editor.view;

import com.talvitec.model.core2.Element;

import java.util.ResourceBundle;
import java.util.Vector;

public class ErrorDescriber {
    static ResourceBundle bundle = ResourceBundle.getBundle("locale.Editor");

    public final String describeElement(Element element, String separator) {
        DescriptionBuilder builder = new DescriptionBuilder(this, separator);
        Vector errors = (Vector) element.getPropertyValue("errors");
        if (errors != null && errors.size() > 0) {
            builder.begin();
            builder.addLine(((ValidationError)errors.get(0)).getMessage());

            for (int i = 1; i < errors.size(); ++i) {
                builder.text.append("");
                builder.addLine(((ValidationError)errors.get(i)).getMessage());
            }
        } else {
            // A failing visitor is only logged, so whatever text was built so far is still
            // returned.
            try {
                element.accept(builder);
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }
        }

        // No text gives null rather than an empty HTML wrapper.
        return builder.text.length() == 0 ? null :
                "<html>" + builder.toString() + "</html>";
    }
}
