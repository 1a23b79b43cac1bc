/*
 * Holds one picture under the key origin; it has no parser of its own and is filled by whichever
 * bean decodes it.
 */
package com.bradatra.member.kid.beans;

import java.io.Serializable;

public class Icon_file_metaBean  implements Serializable{
    
    private static final long serialVersionUID = 856032046669481204L;
    
    private PictureBean origin;

    public PictureBean getOrigin() {
        return origin;
    }

    public void setOrigin(PictureBean origin) {
        this.origin = origin;
    }
    
    

}
