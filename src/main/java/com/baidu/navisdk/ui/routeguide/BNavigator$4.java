/*
 * Listens for day/night change notifications and, for event type 1, applies the reported style
 * mode to the shared map controller, then passes a true or false flag to the owning navigator for
 * modes 2 and 3.
 */
package com.baidu.navisdk.ui.routeguide;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.commontool.BNDayNightChangedObserver;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;

class BNavigator$4
  implements BNDayNightChangedObserver
{
  final BNavigator navigator;
  
  BNavigator$4(BNavigator paramBNavigator)
  {
    this.navigator = paramBNavigator;
  }
  
  @Override
  public void update(BNSubject paramBNSubject, int paramInt1, int paramInt2, Object paramObject)
  {
    // Other event types leave both the map and the navigator untouched.
    if (paramInt1 == 1)
    {
      BNMapController.getInstance().setStyleMode(paramInt2);
      // Mode 2 gives true and mode 3 gives false; any other mode changes only the map style.
      if (2 == paramInt2) {
        BNavigator.access$4900(this.navigator, true);
      } else if (3 == paramInt2) {
        BNavigator.access$4900(this.navigator, false);
      }
    }
  }
}
