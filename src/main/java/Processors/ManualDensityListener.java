/*
 * Action listener that has its DepthConversionDialog update the density controls when fired,
 * unless the dialog's blocked flag is currently set.
 */
package Processors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ManualDensityListener implements ActionListener {
    private DepthConversionDialog dialog;

    ManualDensityListener(DepthConversionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // While blocked, the event is dropped and the controls keep their current state.
        if ( !this.dialog.blocked ) {
            this.dialog.setDensityControlsState();
        }
    } /* actionPerformed */
} /* ManualDensityListener */
