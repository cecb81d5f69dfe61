/*
 * Builds and caches the Retrofit clients for the app's REST, token and GraphQL endpoints, all
 * aimed at one base URL chosen from a stored type code. Each public getter creates a service
 * interface from one of three Retrofit objects, which are built lazily on first use and then
 * reused by the instance. The three differ in their OkHttp setup. The base and GraphQL clients add
 * HeaderInterceptor and TokenAuthenticator, while the token client uses LoginHeaderInterceptor and
 * no authenticator. The GraphQL client also adds CompressionInterceptor and tries GraphQLConverter
 * before Gson. All clients of every instance share one on-disk cache.
 */
package com.dravatro.aktivocore.network;

import android.content.Context;
import android.text.TextUtils;

import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.network.authenticators.TokenAuthenticator;
import com.dravatro.aktivocore.network.interceptors.CompressionInterceptor;
import com.dravatro.aktivocore.network.interceptors.HeaderInterceptor;
import com.dravatro.aktivocore.network.interceptors.LogInterceptor2;
import com.dravatro.aktivocore.network.interceptors.LoginHeaderInterceptor;
import com.dravatro.aktivocore.network.interceptors.NetworkConnectionInterceptor;
import com.dravatro.aktivocore.network.sources.ApiSource;
import com.dravatro.aktivocore.network.sources.ChatBotApiSource;
import com.dravatro.aktivocore.network.sources.GraphQLSource;
import com.dravatro.aktivocore.network.sources.HydrationApiSource;
import com.dravatro.aktivocore.network.sources.MindApiSource;
import com.dravatro.aktivocore.network.sources.TokenSource;
import com.dravatro.aktivocore.network.sources.WeightLossApiSource;
import com.dravatro.aktivocore.utils.ConfigurationHelper;
import com.dravatro.aktivocore.utils.graphqlconverter.GraphQLConverter;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AktivoApiClient {

    // API clients
    private Retrofit baseRetrofit = null;
    private Retrofit tokenRetrofit = null;
    private Retrofit graphQLRetrofit = null;
    private static Cache sharedCache = null;
    /**
     * Held by newInstance only. The public constructor still allows separate instances, which
     * share sharedCache but not their Retrofit objects.
     */
    private static AktivoApiClient mInstance;
    private final LocalRepository localRepository;
    private String BASE_URL;
    private final Context context;

    public AktivoApiClient(Context context){
        this.context = context;
        localRepository = new LocalRepository(context);
        // Resolved once here. It stays empty when the stored type is not 1 to 8, and in that case
        // each Retrofit getter resolves it again.
        this.BASE_URL = getBaseURL();
    }

    public static AktivoApiClient newInstance(Context context) {
        // The first call fixes the instance, so the context passed on any later call is ignored.
        if (mInstance == null) {
            mInstance = new AktivoApiClient(context);
        }
        return mInstance;
    }


    public ApiSource getApiSourceClient(){
        return getBaseRetrofit().create(ApiSource.class);
    }

    public HydrationApiSource getHydrationApiSourceClient() {
        return getBaseRetrofit().create(HydrationApiSource.class);
    }

    public MindApiSource getMindApiSourceClient() {
        return getBaseRetrofit().create(MindApiSource.class);
    }

    public WeightLossApiSource getWeightLossApiSourceClient() {
        return getBaseRetrofit().create(WeightLossApiSource.class);
    }

    public ChatBotApiSource getChatBotApiSourceClient(){
        return getBaseRetrofit().create(ChatBotApiSource.class);
    }

    public TokenSource getTokenSourceClient(){
        return getTokenRetrofit().create(TokenSource.class);
    }

    /**
     * GraphQL services come from the GraphQL Retrofit and token services from the token one. All
     * other sources come from the base Retrofit.
     */
    public GraphQLSource getGraphQLSourceClient(){
        return getGraphQLRetrofit().create(GraphQLSource.class);
    }

    /**
     * Built on first call and then reused. The URL check before building picks up a type code
     * stored after construction.
     */
    private Retrofit getBaseRetrofit() {
        if (baseRetrofit == null) {
            if (TextUtils.isEmpty(BASE_URL)) {
                BASE_URL = getBaseURL();
            }
            baseRetrofit = new Retrofit.Builder()
                    .client(getBaseOkHttpClient())
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return baseRetrofit;
    }

    private Retrofit getTokenRetrofit() {
        if (tokenRetrofit == null) {
            if (TextUtils.isEmpty(BASE_URL)) {
                BASE_URL = getBaseURL();
            }
            tokenRetrofit = new Retrofit.Builder()
                    .client(getTokenHttpClient())
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return tokenRetrofit;
    }

    private Retrofit getGraphQLRetrofit() {
        if (graphQLRetrofit == null) {
            if (TextUtils.isEmpty(BASE_URL)) {
                BASE_URL = getBaseURL();
            }
            // Retrofit asks converter factories in the order added and uses the first that handles
            // a type, so GraphQLConverter gets first pick and Gson handles the rest.
            graphQLRetrofit = new Retrofit.Builder()
                    .client(getGraphQLHttpClient())
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GraphQLConverter.create(context))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return graphQLRetrofit;
    }

    private OkHttpClient getBaseOkHttpClient(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A new OkHttpClient is built only when its Retrofit is first built. The 120 seconds
        // applies separately to each of connect, read and write.
        builder.cache(provideOkHttpCache(context))
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS);
        // Application interceptors run in the order added, so LogInterceptor2 sees each request
        // first. The authenticator is asked for new credentials when a response is 401, and its
        // place in the chain does not matter.
        builder.addInterceptor(new LogInterceptor2(context))
                .addInterceptor(new HeaderInterceptor(context))
                .authenticator(new TokenAuthenticator(context))
                .addInterceptor(new NetworkConnectionInterceptor(context))
                .addInterceptor(provideHttpLoggingInterceptor())
                .protocols(Collections.singletonList(Protocol.HTTP_1_1));
        return builder.build();
    }

    private OkHttpClient getTokenHttpClient(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(provideOkHttpCache(context))
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS);
        // There is no authenticator here, so a 401 from a token call reaches the caller instead of
        // being retried.
        builder.addInterceptor(new LogInterceptor2(context))
                .addInterceptor(new NetworkConnectionInterceptor(context))
                .addInterceptor(new LoginHeaderInterceptor(context))
                .addInterceptor(provideHttpLoggingInterceptor())
                .protocols(Collections.singletonList(Protocol.HTTP_1_1));
        return builder.build();
    }

    private OkHttpClient getGraphQLHttpClient(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(provideOkHttpCache(context))
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS);
        builder.addInterceptor(new LogInterceptor2(context))
                .addInterceptor(new HeaderInterceptor(context))
                .addInterceptor(new NetworkConnectionInterceptor(context))
                .addInterceptor(new CompressionInterceptor())
                .authenticator(new TokenAuthenticator(context))
                .addInterceptor(provideHttpLoggingInterceptor())
                .protocols(Collections.singletonList(Protocol.HTTP_1_1));
        return builder.build();
    }

    private Cache provideOkHttpCache(Context context) {
        // 10 * 1024 * 1024 = 10,485,760 bytes in the app cache directory. All clients share one
        // Cache there.
        synchronized (AktivoApiClient.class) {
            if (sharedCache == null) {
                int cacheSize = 10 * 1024 * 1024;
                sharedCache = new Cache(context.getCacheDir(), cacheSize);
            }
            return sharedCache;
        }
    }

    private HttpLoggingInterceptor provideHttpLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE makes this interceptor log nothing. It stays last in each chain, so raising
        // the level would show requests after the other interceptors have changed them.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return httpLoggingInterceptor;
    }

    private String getBaseURL(){
        // Loads the asset configuration before the stored type code is read from LocalRepository.
        ConfigurationHelper.getInstance(context).loadConfigFileFromAssets();
        // Codes 1 to 8 each map to one fixed host, all ending in a slash as Retrofit requires of a
        // base URL. Any other code gives an empty string.
        switch (localRepository.getBaseUrlType()) {
            case 1: {
                return "https://api.fitplatform.example/";
            }
            case 2: {
                return "https://api.partnerapp.example/";
            }
            case 3: {
                return "https://pentest-api.fitplatform.example/";
            }
            case 4: {
                return "https://api.hkpreprod.fitplatform.example/";
            }
            case 5: {
                return "https://api.hk.fitplatform.example/";
            }
            case 6: {
                return "https://api.regionclient.fitplatform.example/";
            }
            case 7: {
                return "https://api.mu4.fitplatform.example/";
            }
            case 8: {
                return "https://api.preprod.sg5.fitplatform.example/";
            }
            default:
                return "";
        }
    }


}
