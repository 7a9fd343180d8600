// Stand-in for the smarttop address selector's OnAddressSelectedListener, which no registry serves.
package com.smarttop.library.widget;

import com.smarttop.library.bean.City;
import com.smarttop.library.bean.County;
import com.smarttop.library.bean.Province;
import com.smarttop.library.bean.Street;

public interface OnAddressSelectedListener {
    // street is null when the chosen county has no streets in the table.
    void onAddressSelected(Province province, City city, County county, Street street);
}
