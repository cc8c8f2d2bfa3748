// Form platform stand-in: the base of the HR list plug-ins.
package kd.hr.hbp.formplugin.web;

import kd.bos.base.AbstractBasePlugIn;

public abstract class HRDataBaseList extends AbstractBasePlugIn {
}
