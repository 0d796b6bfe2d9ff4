/*
 * Builds the title screen once, in the constructor, by filling an off-screen image with white and
 * centering a logo chosen by device type. If the logo cannot be loaded or is larger than the
 * screen, the text title is drawn instead. paint only copies that image to the screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MySnakeTitleCanvas extends Canvas {

    // Attributes
    private Image buffer;
    private Graphics bufferGraphics;

    /**
     * Canvas Constructor
     */
    public MySnakeTitleCanvas(int deviceType) {
        super();

        buffer = Image.createImage(getWidth(), getHeight());
        bufferGraphics = buffer.getGraphics();
        bufferGraphics.setGrayScale(255);
        bufferGraphics.fillRect(0, 0, getWidth(), getHeight());

        // An unknown deviceType leaves this null, and createImage then throws, which leads to the
        // text fallback.
        String filename = null;

        switch (deviceType) {
            case MySnakeMIDlet.COLORS_DEVICE:
                filename = "/images/mysnake_colors.png";
                break;
            case MySnakeMIDlet.GRAYTONES_DEVICE:
                filename = "/images/mysnake_graytones.png";
                break;
            case MySnakeMIDlet.BW_DEVICE:
                filename = "/images/mysnake_bw.png";
                break;
            default:
                break;
        }

        try {

            Image logo = Image.createImage(filename);

            if (getWidth() >= logo.getWidth() && getHeight() >= logo.getHeight()) {
                //Min width and Height is ok
            } else {
                // Throwing here sends an oversized logo down the same catch path as a missing one.
                throw new Exception();
            }

            // HCENTER | VCENTER puts the logo's center at the screen's center.
            bufferGraphics.drawImage(
                    logo,
                    getWidth() / 2,
                    getHeight() / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
        } catch (Exception e) {

            // logo missing or too large: draw the title as text instead
            bufferGraphics.setGrayScale(0);

            // The BASELINE anchor puts the text's baseline at half height, so the title sits just
            // above center.
            bufferGraphics.drawString(
                    "MySNAKE",
                    getWidth() / 2,
                    getHeight() / 2,
                    Graphics.HCENTER | Graphics.BASELINE);

        }
    }

    /**
     * copies the off-screen buffer to the screen.
     */
    public void paint(Graphics g) {
        g.drawImage(buffer, 0, 0, Graphics.LEFT | Graphics.TOP);
    }
}
