/*
 * Retrofit service with one POST endpoint. Its MyCall return type needs the
 * ErrorHandlingCallAdapterFactory that ServiceGenerator2 registers, which reports results through
 * MyCallback.
 */
package com.welrizo.donor.network.API;

import com.welrizo.donor.data.ServerResponse;
import com.welrizo.donor.data.request.AddDonorCodeRequest;
import com.welrizo.donor.data.rerverResponseWrap.DonorCodeResponse;
import com.welrizo.donor.network.retrofit.MyCall;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DonorCodeAPI {

    @POST("api/AddDonorCode")
    MyCall< ServerResponse<DonorCodeResponse> > addDonorCode(@Body AddDonorCodeRequest data);
}
