package util.wallet.provision;

import util.wallet.provision.result.ListResult;

import java.util.List;

/**
 * A final ListResult over a List of String; adds no members.
 */
public final class CardSuffixList extends ListResult<List<String>> {
}
