/*
 * Window without a frame that lays a centered white text label over an image and is sized by pack.
 */
package editor.view;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.OverlayLayout;
import javax.swing.SwingConstants;

public final class SplashWindow
  extends JWindow
{
  private JLabel textLabel;
  private JLabel imageLabel;

  public SplashWindow(ImageIcon icon, String message)
  {
    textLabel = new JLabel(message, SwingConstants.CENTER);
    textLabel.setAlignmentX(0.5f);
    // With OverlayLayout, the text's bottom (1.0) lines up with the point 99% down the image, so
    // the text sits just above the image's lower edge.
    textLabel.setAlignmentY(1.0f);
    textLabel.setForeground(Color.WHITE);
    imageLabel = new JLabel(icon);
    imageLabel.setAlignmentX(0.5f);
    imageLabel.setAlignmentY(0.99f);
    JPanel panel = new JPanel();
    panel.setLayout(new OverlayLayout(panel));
    // Added before the image, so the text is painted on top of it.
    panel.add(textLabel);
    panel.add(imageLabel);
    getContentPane().add(panel);
    pack();
  }
}
