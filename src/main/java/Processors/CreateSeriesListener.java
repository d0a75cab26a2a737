package Processors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Bound to one dialog for its lifetime; every action goes to acceptSelections, whatever its source
 * or command.
 */
final class CreateSeriesListener implements ActionListener {
	private DepthConversionDialog dialog;
	
	CreateSeriesListener(DepthConversionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Unlike most dialog listeners, this one does not check the blocked flag;
		// acceptSelections checks it itself.
		dialog.acceptSelections(); 
	} /* actionPerformed */
} /* CreateSeriesListener */
