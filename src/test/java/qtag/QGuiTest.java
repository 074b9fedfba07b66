package qtag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Checks that the GUI's sample preview re-renders when the output format changes. It starts in XML
 * and switches to underscore form after setFormat(0).
 */
public class QGuiTest {

    @Test
    public void previewShowsTheSampleInTheChosenFormat() throws Exception {
        final QGui gui= new QGui();
        final String atStart= gui.getString(gui.find("sample"), "text");
        assertTrue(atStart, atStart.startsWith("<w pos=\"DT\">This</w>\n<w pos=\"VBZ\">is</w>"));

        gui.setFormat(0);
        // The sample is shown untokenised, so tokens with punctuation attached, such as "text.",
        // come out as "???".
        assertEquals("This_DT is_VBZ a_DT sample_NN text._??? Remember_VB to_TO select_VB 'tokenise'!_???",
            gui.getString(gui.find("sample"), "text"));
    }
}
