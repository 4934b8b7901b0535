/*
 * Holds the engineering structure list as flat nodes, each linked to its parent through pid.
 */
package com.veltarex.appPlatform.dr._home;

import com.veltarex.service.util.BaseBean;

import java.util.List;

public class EngineeringStructureListBean extends BaseBean {
    public List<EngineeringStructureBean> result;
}
