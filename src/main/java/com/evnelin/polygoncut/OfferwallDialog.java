/*
 * Builds a message dialog as wide as the UI, with white text and button fonts at size 1.8 and the
 * OK_SETUP button configuration, then sets a white background and spaces the button cells 30 units
 * apart.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.evnelin.library.Common.UI;
import com.evnelin.library.UI.DialogBtnCfg;
import com.evnelin.library.UI.Extensions.bwDialog;
import com.evnelin.polygoncut.common.Drawables;
import com.evnelin.polygoncut.common.GameFonts;

public class OfferwallDialog extends bwDialog
{
    public OfferwallDialog(String msg)
    {
        // makeConfig is static because the configuration has to exist before the superclass
        // constructor can run.
        super(makeConfig(msg));

        setBackground(Drawables.white);
    }

    private static DialogConfig makeConfig(String msg)
    {
        DialogConfig cfg = new DialogConfig();
        cfg.width = UI.uiWidth;
        cfg.fontSize = 1.8f;
        cfg.btnFontSize = 1.8f;
        cfg.btnFontFamily = GameFonts.white;
        cfg.fontFamily = GameFonts.white;
        cfg.buttonConfig = DialogBtnCfg.OK_SETUP;
        cfg.message = msg;

        return cfg;
    }

    @Override
    public void setupLayout(DialogConfig config)
    {
        super.setupLayout(config);

        // Runs after the base layout so the button cells already exist when their spacing is set.
        for (Cell cell : getButtonTable().getCells()) cell.space(30);
    }
}
