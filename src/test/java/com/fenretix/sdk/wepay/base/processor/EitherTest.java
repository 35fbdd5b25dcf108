package com.fenretix.sdk.wepay.base.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.fenretix.sdk.wepay.base.exception.Failure;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The Kotlin Either as WePayApi uses it: a Left (a failure) passes the converter by and reaches the fail side only. */
public class EitherTest {

    @Test
    public void leftSkipsTheConverterRightIsConverted() {
        List<String> calls = new ArrayList<>();
        Either<Failure, String> left = new Either.Left<>(new Failure.NotFoundWalletIdError());
        Either<Failure, Integer> failed = Either.flatMap(left, s -> {
            calls.add("convert");
            return new Either.Right<>(s.length());
        });
        assertSame(left, failed);
        failed.either(l -> calls.add("fail"), r -> calls.add("success"));

        Either<Failure, String> right = new Either.Right<>("3005");
        Either<Failure, Integer> converted = Either.flatMap(right, s -> new Either.Right<>(s.length()));
        converted.either(l -> calls.add("fail"), r -> calls.add("success " + r));
        assertEquals("[fail, success 4]", calls.toString());
    }
}
