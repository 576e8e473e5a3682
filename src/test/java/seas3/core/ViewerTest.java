/*
 * Opens each of the three random-valuation chart frames, checks that its content pane is a chart
 * panel whose XY dataset holds three series, then disposes it; without a display the test is
 * skipped, not failed.
 */
package seas3.core;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Test;

import seas3.core.PiecewiseLinearValuationViewer.RandomILVAggregation;
import seas3.core.PiecewiseLinearValuationViewer.RandomILVMax;
import seas3.core.PiecewiseLinearValuationViewer.RandomPLVAgg;

public class ViewerTest {

	@Test
	public void everyFramePlotsItsThreeSeries() {
		// the frames are windows: run under a display such as Xvfb
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		for (org.jfree.ui.ApplicationFrame f : new org.jfree.ui.ApplicationFrame[] { new RandomILVAggregation("a", "b"),
				new RandomILVMax("a", "b"), new RandomPLVAgg("a", "b") }) {
			org.jfree.chart.ChartPanel panel = (org.jfree.chart.ChartPanel) f.getContentPane();
			assertEquals(3, panel.getChart().getXYPlot().getDataset().getSeriesCount());
			// Disposing closes each window before the next one is built.
			f.dispose();
		}
	}
}
