/*
 * Switches the plot's two number formats to the language chosen from a menu. The action command is
 * matched against the display language of each available locale, and the plot is then repainted.
 */
package editor.view;

import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.Locale;

final class LocaleChangeAction extends PlotAction {
   private PlotView plot;

   LocaleChangeAction(PlotView plot, String name, String[] languages) {
      super(plot, name, languages);
      this.plot = plot;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      String command = event.getActionCommand();
      Locale[] locales = Locale.getAvailableLocales();

      for(int index = 0; index < locales.length; ++index) {
         Locale locale = locales[index];
         // Several locales can share a display language, and each match rebuilds both formats, so
         // the last matching locale in the array wins.
         if (command.equals(locale.getDisplayLanguage())) {
            this.plot.numberFormat = (DecimalFormat)DecimalFormat.getNumberInstance(locale);
            // The plot's own patterns are reapplied because a fresh instance starts with the
            // locale's default pattern.
            this.plot.numberFormat.applyPattern(this.plot.numberPattern);
            this.plot.preciseFormat = (DecimalFormat)DecimalFormat.getNumberInstance(locale);
            this.plot.preciseFormat.applyPattern(this.plot.preciseNumberPattern);
            this.plot.repaint();
         }
      }

   }
}
