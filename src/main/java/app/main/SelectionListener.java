/*
 * Callbacks for picking a unit, section or kaiwa from the dashboard, each passed the view that was
 * chosen.
 */
package app.main;

import obdalor.jpshadowing.screen.dashboard.view.KaiwaView;
import obdalor.jpshadowing.screen.dashboard.view.SectionView;
import obdalor.jpshadowing.screen.dashboard.view.UnitView;

public interface SelectionListener {
    void selectUnit(final UnitView unit);
    void selectKaiwa(final KaiwaView kaiwa);
    void selectSection(final SectionView section);
}
