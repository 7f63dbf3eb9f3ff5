// Stand-in for the generated client of the game's market server (com.solvenix.market.myApi):
// the answer of the daily check sayHi7.
package com.solvenix.market.myApi.model;

public final class MyResponse {
    private Boolean nam;
    private Boolean pic;

    public Boolean getNam() {
        return nam;
    }

    public MyResponse setNam(Boolean nam) {
        this.nam = nam;
        return this;
    }

    public Boolean getPic() {
        return pic;
    }

    public MyResponse setPic(Boolean pic) {
        this.pic = pic;
        return this;
    }
}
