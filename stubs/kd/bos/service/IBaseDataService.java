// Form platform stand-in: the basedata rows that an org may use.
package kd.bos.service;

import kd.bos.orm.query.QFilter;

public interface IBaseDataService {
  QFilter getBaseDataFilter(String entityName, Long orgId);
}
